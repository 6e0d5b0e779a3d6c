-- 每次启动执行：只建不存在的表

CREATE TABLE IF NOT EXISTS i18n_lang (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  lang VARCHAR(10) NOT NULL,
  code VARCHAR(128) NOT NULL,
  val VARCHAR(1000) NOT NULL,
  UNIQUE KEY uk_lang_code (lang, code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_master_slave (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(20)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user (
  user_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_name VARCHAR(30) NOT NULL UNIQUE,
  nick_name VARCHAR(30),
  password VARCHAR(100) NOT NULL,
  status CHAR(1) DEFAULT '0',
  user_type VARCHAR(2) DEFAULT '00'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role (
  role_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  role_name VARCHAR(30) NOT NULL,
  role_key VARCHAR(100) NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_role (
  user_id BIGINT NOT NULL,
  role_id BIGINT NOT NULL,
  PRIMARY KEY (user_id, role_id)
);

CREATE TABLE IF NOT EXISTS sys_menu (
  menu_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  menu_name VARCHAR(50) NOT NULL,
  parent_id BIGINT DEFAULT 0,
  order_num INT DEFAULT 0,
  path VARCHAR(200) DEFAULT '',
  component VARCHAR(255),
  menu_type CHAR(1) DEFAULT '',
  visible CHAR(1) DEFAULT '0',
  perms VARCHAR(100) DEFAULT '',
  icon VARCHAR(100) DEFAULT '#'
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role_menu (
  role_id BIGINT NOT NULL,
  menu_id BIGINT NOT NULL,
  PRIMARY KEY (role_id, menu_id)
);

CREATE TABLE IF NOT EXISTS sys_logininfor (
  info_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_name VARCHAR(50),
  status CHAR(1),
  ipaddr VARCHAR(128),
  login_location VARCHAR(255),
  msg VARCHAR(255),
  login_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_oper_log (
  oper_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  title VARCHAR(100),
  business_type INT,
  method VARCHAR(200),
  request_method VARCHAR(10),
  oper_name VARCHAR(50),
  oper_url VARCHAR(255),
  oper_ip VARCHAR(128),
  oper_location VARCHAR(255),
  oper_param VARCHAR(2000),
  json_result VARCHAR(2000),
  status INT,
  error_msg VARCHAR(2000),
  oper_time DATETIME
) DEFAULT CHARSET = utf8mb4;

-- SIP 用户及其业务
CREATE TABLE IF NOT EXISTS sip_user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(10) NOT NULL,
  number VARCHAR(32) NOT NULL,
  long_number VARCHAR(32),
  device_id VARCHAR(40) NOT NULL,
  device_type VARCHAR(2),
  password VARCHAR(64),
  authentication_mode VARCHAR(20),
  ip VARCHAR(64),
  address_pool_type VARCHAR(10),
  address_pool_index VARCHAR(40),
  user_right_level VARCHAR(2),
  service_password VARCHAR(10),
  self_service_login_password VARCHAR(100),
  call_source_no VARCHAR(20),
  distinctive_ringing_tone VARCHAR(2),
  media_stream_encryption VARCHAR(40),
  transport VARCHAR(20),
  simple_business VARCHAR(1000),
  complex_business VARCHAR(1000),
  call_out_auth VARCHAR(20),
  forward_call_out_auth VARCHAR(20),
  collect_call_right VARCHAR(20),
  call_out_restriction_type VARCHAR(20),
  co_group_number BIGINT,
  mute_call VARCHAR(10),
  automatic_answer VARCHAR(10),
  share_line_mode VARCHAR(20),
  private_line_number VARCHAR(32),
  peer_private_line_number VARCHAR(32),
  replace_old_number VARCHAR(32),
  replace_old_long_number VARCHAR(32),
  replace_number_auto_call VARCHAR(10),
  change_number_new_number VARCHAR(32),
  change_number_auto_call VARCHAR(10),
  slot VARCHAR(10),
  port VARCHAR(10),
  fax_switch VARCHAR(10),
  fax_mode VARCHAR(20)
) DEFAULT CHARSET = utf8mb4;

-- PBX 的终端（实时配置），以设备ID为键
CREATE TABLE IF NOT EXISTS ps_endpoints (
  id VARCHAR(40) PRIMARY KEY,
  transport VARCHAR(40),
  aors VARCHAR(200),
  auth VARCHAR(40),
  context VARCHAR(40),
  callerid VARCHAR(100),
  media_encryption VARCHAR(40),
  allow_subscribe VARCHAR(10),
  fax_detect VARCHAR(10),
  fax_detect_timeout INT,
  t38_udptl VARCHAR(10),
  t38_udptl_ec VARCHAR(20),
  t38_udptl_maxdatagram INT,
  direct_media VARCHAR(10)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ps_auths (
  id VARCHAR(40) PRIMARY KEY,
  auth_type VARCHAR(20),
  username VARCHAR(40),
  password VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS ps_aors (
  id VARCHAR(40) PRIMARY KEY,
  max_contacts INT,
  contact VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS ps_contacts (
  id VARCHAR(255) PRIMARY KEY,
  endpoint VARCHAR(40),
  via_addr VARCHAR(40),
  user_agent VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS um_sip_user_ringing (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  ringing_mode VARCHAR(20),
  ringing_numbers VARCHAR(500),
  ringing_time INT
);

CREATE TABLE IF NOT EXISTS um_sip_user_outgoing_call_restriction (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  call_out_restriction_type VARCHAR(20),
  restriction_numbers VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS um_sip_user_secretary (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  secretary_number VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS um_outgoing_busy_callback (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  number VARCHAR(32),
  enable VARCHAR(10),
  callback_interval INT,
  callback_times INT
);

CREATE TABLE IF NOT EXISTS um_clock_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  clock_time VARCHAR(10),
  repeat_days VARCHAR(20)
);

-- 组业务与全局业务中 SIP 用户用到的部分
CREATE TABLE IF NOT EXISTS gs_hunt_group_member (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_number VARCHAR(32),
  member_number VARCHAR(32),
  member_device_id VARCHAR(40),
  priority INT
);

CREATE TABLE IF NOT EXISTS gs_paging_group (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_id INT,
  name VARCHAR(64),
  priority INT,
  play_prompt_tone VARCHAR(10),
  intra_office_initiators VARCHAR(20),
  outer_office_initiators VARCHAR(20)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS gs_paging_group_member (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_id INT,
  member_number VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS gs_paging_group_initiators (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_id INT,
  member_number VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS acltable (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(40),
  sense VARCHAR(10),
  rule_order INT,
  rule VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS tm_call_source (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  call_source_no VARCHAR(20),
  call_source_name VARCHAR(64),
  reroute_code INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS gs_vms (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  voice_mailbox_number VARCHAR(32),
  voice_mailbox_type VARCHAR(20)
);

-- 日志（monitor/）：OPEN API 操作日志、呼叫日志及其开关
CREATE TABLE IF NOT EXISTS sys_api_oper_log LIKE sys_oper_log;

CREATE TABLE IF NOT EXISTS sys_call_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  caller VARCHAR(64),
  callee VARCHAR(64),
  content VARCHAR(1000),
  call_time DATETIME
) DEFAULT CHARSET = utf8mb4;

-- 呼叫日志开关：status 1 开、0 关
CREATE TABLE IF NOT EXISTS sys_log_switch (
  id BIGINT PRIMARY KEY,
  status VARCHAR(10)
);

-- 资源监控、自动总机、OPEN API、CLI、时间段索引、设备管理
CREATE TABLE IF NOT EXISTS cdr (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  calldate DATETIME,
  src VARCHAR(80),
  dst VARCHAR(80),
  duration INT,
  billsec INT,
  disposition VARCHAR(45)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS e1 (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  slot VARCHAR(10),
  port VARCHAR(10),
  status VARCHAR(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS re_cpu_status (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  resource_id VARCHAR(10),
  value DOUBLE,
  collect_time DATETIME
);

CREATE TABLE IF NOT EXISTS re_mem_status (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  resource_id VARCHAR(10),
  value DOUBLE,
  collect_time DATETIME
);

CREATE TABLE IF NOT EXISTS sys_monitor (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cpu_value DOUBLE,
  mem_value DOUBLE,
  sample_time BIGINT
);

CREATE TABLE IF NOT EXISTS tm_automatic (
  automatic_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  automatic_name VARCHAR(64),
  console_number VARCHAR(32),
  time_segment VARCHAR(32),
  audio VARCHAR(255),
  menu_id BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_automatic_menu (
  menu_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  parent_id BIGINT DEFAULT 0,
  digit VARCHAR(8),
  menu_type VARCHAR(8),
  extension_mode VARCHAR(8),
  audio VARCHAR(255),
  number VARCHAR(32)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_automatic_resource (
  resource_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  resource_name VARCHAR(255),
  resource_class VARCHAR(255),
  resource_date DATETIME
) DEFAULT CHARSET = utf8mb4;

-- 控制号字典读话务组组号、时间段字典读时间段索引（两表由组业务、路由配置完整定义）
CREATE TABLE IF NOT EXISTS gs_soft_console_group (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_number INT,
  password VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS tm_time_segment (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  time_segment_index INT,
  time_segment_type VARCHAR(20),
  start_time VARCHAR(20),
  end_time VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS sm_vu_time_index (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  time_index INT,
  holiday VARCHAR(8)
);

CREATE TABLE IF NOT EXISTS tm_cdr_bill_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  server_ip VARCHAR(64),
  port INT,
  username VARCHAR(64),
  password VARCHAR(128),
  path VARCHAR(255),
  enable CHAR(1)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cluster_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS cli_command (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  parent_id BIGINT DEFAULT 0,
  command_name VARCHAR(64),
  command VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cli_option (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  parent_id BIGINT DEFAULT 0,
  option_name VARCHAR(64),
  description VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS cli_param (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  option_id BIGINT,
  param_name VARCHAR(64),
  param_value VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS api_client (
  client_id VARCHAR(64) PRIMARY KEY,
  client_name VARCHAR(64),
  client_secret VARCHAR(128),
  role_id BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS api_client_role (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  role_name VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS api_client_permission (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64),
  url VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS api_client_role_permission (
  role_id BIGINT NOT NULL,
  permission_id BIGINT NOT NULL,
  PRIMARY KEY (role_id, permission_id)
);

CREATE TABLE IF NOT EXISTS domain_mapping (
  name VARCHAR(255) PRIMARY KEY,
  ip VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS static_route (
  ip VARCHAR(64) PRIMARY KEY,
  mask VARCHAR(64),
  gateway VARCHAR(64)
);

-- 自助服务：黑名单、信任号码、缩位拨号、录音及其配置
CREATE TABLE IF NOT EXISTS um_sip_user_black (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  black_number VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS um_sip_user_trust (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  trust_device_id VARCHAR(40)
);

CREATE TABLE IF NOT EXISTS um_user_abbreviated_dialing (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  abbreviated_number VARCHAR(10),
  number VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS um_sip_user_recording (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  owner_number VARCHAR(32),
  device_id VARCHAR(40),
  callee_device_id VARCHAR(40),
  channel VARCHAR(80),
  recording_date DATETIME,
  recording_time INT,
  label VARCHAR(100),
  remark VARCHAR(255),
  is_read VARCHAR(2) DEFAULT '0',
  recording_file_name VARCHAR(255),
  recording_file_path VARCHAR(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_recording_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  recording_switch VARCHAR(2),
  file_format VARCHAR(10),
  keep_days INT
);

-- 用户管理（POTS 用户、设备标识、经理秘书配置、热线）及同机改号涉及的组业务
CREATE TABLE IF NOT EXISTS um_device_id (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40) NOT NULL UNIQUE,
  password VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS sip_user_secret (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  secretary_number VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS um_hotline (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  number VARCHAR(32),
  hotline_number VARCHAR(32),
  delay_time INT
);

CREATE TABLE IF NOT EXISTS gs_blf_group (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  blf_group_name VARCHAR(64),
  user_number VARCHAR(32),
  device_id VARCHAR(40)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS gs_mla (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  main_number VARCHAR(32),
  member_device_id VARCHAR(40)
);

-- 全局业务（globalService/）
CREATE TABLE IF NOT EXISTS gls_call_restriction (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  account VARCHAR(32),
  restriction_type VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS gls_external_rbt (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  rbt_type VARCHAR(10),
  rbt_name VARCHAR(255),
  rbt_date DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS gls_forward_service (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  forward_times INT,
  no_reply_time INT
);

CREATE TABLE IF NOT EXISTS gls_international_toll_call_barring (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  status VARCHAR(2),
  prefix VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS gls_meeting_configuration (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  access_number VARCHAR(32),
  max_members INT
);

CREATE TABLE IF NOT EXISTS gls_hunt_group_time_range (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  time_index INT,
  start_time VARCHAR(5),
  end_time VARCHAR(5)
);

CREATE TABLE IF NOT EXISTS gs_emergency_call (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  call_source_number VARCHAR(20),
  emergency_number VARCHAR(32)
);

-- 组业务：寻线组、话务台组及其成员，PBX 的队列成员，被叫前缀配置，本局号码视图
CREATE TABLE IF NOT EXISTS gs_hunt_group (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_number VARCHAR(32),
  ring_type VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS gs_soft_console_group_member (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_number INT,
  member_number VARCHAR(40),
  monitor INT DEFAULT 0
);

CREATE TABLE IF NOT EXISTS queue_members (
  uniqueid BIGINT AUTO_INCREMENT PRIMARY KEY,
  queue_name VARCHAR(80) NOT NULL,
  interface VARCHAR(80) NOT NULL,
  penalty INT DEFAULT 0,
  paused INT DEFAULT 0,
  UNIQUE KEY queue_interface (queue_name, interface)
);

CREATE TABLE IF NOT EXISTS tm_callee_prefix_configuration (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  prefix VARCHAR(32),
  callee_type VARCHAR(20),
  call_property VARCHAR(40),
  office_route_selection_code INT,
  soft_console_group_id VARCHAR(32),
  number_change_index INT
);

CREATE OR REPLACE VIEW local_number AS
SELECT number, device_id AS device_number, 'PJSIP' AS device_protocol, device_id AS accountcode FROM sip_user
UNION ALL
SELECT group_number, NULL, NULL, NULL FROM gs_hunt_group;

-- 中继管理：承载、限时、号码映射、重路由、字冠、服务端 SIP 中继、中继群组、局向
CREATE TABLE IF NOT EXISTS bearer_trunk_configuration (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  callSourceNo INT,
  office_routeId INT,
  the_protocol_or_signaling_used VARCHAR(20),
  calledprefix VARCHAR(32),
  number_change_index INT
);

CREATE TABLE IF NOT EXISTS call_time_limit_index (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  call_time_limit_index INT,
  office_route_id INT,
  call_time_limit_identifier VARCHAR(20),
  time_limit INT
);

CREATE TABLE IF NOT EXISTS number_mapping (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  internal_number VARCHAR(32),
  external_number VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS rerouting_configuration (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  office_route_selection_code INT,
  office_routeId INT,
  routeNo INT,
  callSourceNo INT
);

CREATE TABLE IF NOT EXISTS tm_caller_called_prefix_routing_conf (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  caller_prefix VARCHAR(32),
  called_prefix VARCHAR(32),
  office_route_selection_code INT,
  number_change_index INT
);

CREATE TABLE IF NOT EXISTS tm_caller_prefix_configuration (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  prefix VARCHAR(32),
  prefix_type VARCHAR(20),
  call_source_no VARCHAR(20),
  number_change_index INT
);

CREATE TABLE IF NOT EXISTS tm_config_sip_server (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  username VARCHAR(40),
  password VARCHAR(64),
  transport VARCHAR(40),
  group_id BIGINT
);

CREATE TABLE IF NOT EXISTS tm_config_sip_group (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_name VARCHAR(64),
  strategy VARCHAR(20)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_group_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_no INT,
  group_name VARCHAR(64),
  call_source_no VARCHAR(20),
  number_change_index INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_office_route (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  office_route_id INT,
  office_route_selection_code INT,
  office_route_name VARCHAR(64),
  time_segment_index INT
);

-- 系统管理（一）：告警、功能板、自定义权限、计费系统、系统配置项、脚本
CREATE TABLE IF NOT EXISTS alarm_management (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  alarm_id BIGINT,
  alarm_name VARCHAR(64),
  alarm_level VARCHAR(2),
  alarm_content VARCHAR(500),
  alarm_time DATETIME,
  alarm_status VARCHAR(2) DEFAULT '0',
  confirm_time VARCHAR(32),
  clear_time VARCHAR(32),
  remark VARCHAR(500)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_device (
  id INT AUTO_INCREMENT PRIMARY KEY,
  slot VARCHAR(10) UNIQUE,
  slot_type VARCHAR(10),
  change_slot_type VARCHAR(10),
  device VARCHAR(64),
  up_ip_addr VARCHAR(64),
  up_datetime DATETIME,
  slot_config TEXT,
  upgrade_flag CHAR(1)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sm_device_mng_custom_right (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  right_name VARCHAR(64),
  right_value VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS bms_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  ip VARCHAR(64),
  port INT
);

CREATE TABLE IF NOT EXISTS sys_config_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  mode_name VARCHAR(64),
  mode_value VARCHAR(2000)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sm_script_manage (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  file_name VARCHAR(255),
  encode_name VARCHAR(255),
  script_type VARCHAR(20),
  file_size VARCHAR(20),
  download_url VARCHAR(500)
) DEFAULT CHARSET = utf8mb4;

-- 用户管理 B：前转、有条件前转、一号通、小交群、中继呼叫限时、已登记的简单业务
CREATE TABLE IF NOT EXISTS um_sip_user_forwarding_service (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  forwarding_unconditional_voice_mailbox_service VARCHAR(10),
  forwarding_unconditional_voice_mailbox_right VARCHAR(10),
  forwarding_unconditional_number_service VARCHAR(10),
  forwarding_unconditional_number_right VARCHAR(10),
  forwarding_unconditional_forwarding_number VARCHAR(32),
  forwarding_on_no_reply_voice_mailbox_service VARCHAR(10),
  forwarding_on_no_reply_voice_mailbox_right VARCHAR(10),
  forwarding_on_no_reply_number_service VARCHAR(10),
  forwarding_on_no_reply_number_right VARCHAR(10),
  forwarding_on_no_reply_forwarding_number VARCHAR(32),
  forwarding_on_busy_voice_mailbox_service VARCHAR(10),
  forwarding_on_busy_voice_mailbox_right VARCHAR(10),
  forwarding_on_busy_number_service VARCHAR(10),
  forwarding_on_busy_number_right VARCHAR(10),
  forwarding_on_busy_forwarding_number VARCHAR(32),
  forwarding_offline_voice_mailbox_service VARCHAR(10),
  forwarding_offline_voice_mailbox_right VARCHAR(10),
  forwarding_offline_number_service VARCHAR(10),
  forwarding_offline_number_right VARCHAR(10),
  forwarding_offline_forwarding_number VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS um_sip_user_call_forward_condition (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  start_time VARCHAR(5),
  end_time VARCHAR(5),
  forwarding_number VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS um_sip_user_only_service (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  terminal_number VARCHAR(40),
  bound_terminal_attributes VARCHAR(10),
  validity_period VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS um_pbx_group_number (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_number BIGINT
);

CREATE TABLE IF NOT EXISTS um_pbx_group_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  group_number BIGINT
);

CREATE TABLE IF NOT EXISTS um_sip_user_trunk_based_call_limit_rel (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  call_time_limit_index INT
);

CREATE TABLE IF NOT EXISTS um_user_business_register_state (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  device_id VARCHAR(40),
  business VARCHAR(40)
);

-- 话务台：电话簿
CREATE TABLE IF NOT EXISTS ss_telephone_book (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64),
  phone VARCHAR(32),
  address VARCHAR(255)
);

-- 系统管理 B（SNMP、时间、黑白名单、全局配置、语音管理；告警见 alarm_management）
CREATE TABLE IF NOT EXISTS sm_snmp_management_manager_configuration (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  ip_address VARCHAR(64),
  authorization_type VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS sm_snmp_management_group_configuration (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_name VARCHAR(64),
  security_level VARCHAR(16),
  access_right VARCHAR(16)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sm_snmp_management_users_configuration (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  user_name VARCHAR(64),
  group_name VARCHAR(64),
  auth_protocol VARCHAR(8),
  auth_password VARCHAR(64),
  priv_protocol VARCHAR(8),
  priv_password VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sm_time_config_ntp_server (
  id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS tm_black_and_white (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  group_name VARCHAR(64),
  list_type CHAR(1),
  numbers TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_global_config (
  id BIGINT PRIMARY KEY,
  country_code VARCHAR(8),
  area_code VARCHAR(8),
  international_prefix VARCHAR(8),
  national_prefix VARCHAR(8)
);

CREATE TABLE IF NOT EXISTS voice_management (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  type_code VARCHAR(64),
  language VARCHAR(16),
  file_name VARCHAR(255),
  file_path VARCHAR(500),
  file_size VARCHAR(20),
  update_time DATETIME
);

-- 路由配置与中继协议（trunkMng/routeConfig/、trunkMng/trunkConfig/）
CREATE TABLE IF NOT EXISTS tm_office_route_selection_code (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  office_route_selection_code INT,
  two_stage_dialing_tone VARCHAR(20),
  policy VARCHAR(20),
  failure_processing_index INT
);

CREATE TABLE IF NOT EXISTS tm_failure_processing_index (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  failure_processing_index INT,
  rerouting_policy_upon_failure VARCHAR(20),
  office_route_selection_code INT,
  number_change_index INT
);

CREATE TABLE IF NOT EXISTS tm_number_change_index (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  number_change_index INT,
  change_type VARCHAR(20),
  change_position INT,
  change_length INT,
  new_number VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS tm_config_sip (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  office_route_id VARCHAR(20),
  name VARCHAR(40),
  mode VARCHAR(20),
  peer_domain VARCHAR(128),
  port INT,
  transport VARCHAR(40),
  password VARCHAR(64),
  direct_media VARCHAR(10)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_at0 (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(20),
  slot VARCHAR(10),
  port VARCHAR(10),
  office_route_id VARCHAR(20),
  config TEXT,
  delete_sharp TINYINT(1)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_pra_qsig (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  type VARCHAR(20),
  office_route_id VARCHAR(20),
  slot VARCHAR(10),
  port VARCHAR(10),
  max_restricted_calls INT,
  max_out_restricted_calls INT,
  early_media VARCHAR(10),
  play_fake_bell VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS tm_config_pra_qsig_expert (
  office_route_id VARCHAR(20),
  trunk_type VARCHAR(20),
  config TEXT,
  PRIMARY KEY (office_route_id, trunk_type)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_r2_local (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64),
  variant VARCHAR(20),
  category VARCHAR(20)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_r2_point (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  office_route_id VARCHAR(20),
  local_name VARCHAR(64),
  slot VARCHAR(10),
  port VARCHAR(10)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_r2_local_custom_register_report (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  local_name VARCHAR(64),
  signal_name VARCHAR(40),
  value VARCHAR(40)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_r2_local_custom_register_issue (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  local_name VARCHAR(64),
  signal_name VARCHAR(40),
  value VARCHAR(40)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_r2_local_custom_line_report (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  local_name VARCHAR(64),
  signal_name VARCHAR(40),
  value VARCHAR(40)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_r2_local_custom_line_issue (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  local_name VARCHAR(64),
  signal_name VARCHAR(40),
  value VARCHAR(40)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_ss7_local (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  local_index VARCHAR(20),
  name VARCHAR(64),
  opc VARCHAR(20)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_ss7_point (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  point_index VARCHAR(20),
  name VARCHAR(64),
  local_index VARCHAR(20),
  dpc VARCHAR(20),
  office_route_id VARCHAR(20),
  signalling_type VARCHAR(20)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tm_config_ss7 (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  point_index VARCHAR(20),
  slot VARCHAR(10),
  port VARCHAR(10),
  start_cic INT
);

CREATE TABLE IF NOT EXISTS tm_config_ss7_mtp (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  point_index VARCHAR(20),
  slot VARCHAR(10),
  port VARCHAR(10),
  timeslot INT,
  slc INT
);

CREATE TABLE IF NOT EXISTS tm_config_ss7_expert (
  office_route_id VARCHAR(20),
  signalling_type VARCHAR(20),
  params TEXT,
  PRIMARY KEY (office_route_id, signalling_type)
) DEFAULT CHARSET = utf8mb4;

-- 信令分析：PBX 的 SIP 传输
CREATE TABLE IF NOT EXISTS ps_transports (
  id VARCHAR(40) PRIMARY KEY,
  bind VARCHAR(40)
);

-- 会议：预定式与立即式会议、自助服务电话会议、会议模板
CREATE TABLE IF NOT EXISTS ss_schedule_meeting (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  meeting_id VARCHAR(20) NOT NULL,
  subject VARCHAR(128),
  scheduler VARCHAR(32),
  start_time DATETIME,
  end_time DATETIME,
  meeting_status VARCHAR(2),
  access_code VARCHAR(32),
  guest_password VARCHAR(16),
  moderator_password VARCHAR(16),
  UNIQUE KEY uk_meeting_id (meeting_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ss_schedule_meeting_member (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  meeting_id VARCHAR(20),
  participant_phone_number VARCHAR(32),
  identity VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS ss_meeting (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  meeting_code VARCHAR(20) NOT NULL,
  subject VARCHAR(128),
  initiator VARCHAR(32),
  start_time DATETIME,
  end_time DATETIME,
  status VARCHAR(2),
  UNIQUE KEY uk_meeting_code (meeting_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ss_meeting_member (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  meeting_code VARCHAR(20),
  number VARCHAR(32),
  name VARCHAR(64),
  role VARCHAR(10),
  muted TINYINT(1)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ss_meeting_template (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64),
  subject VARCHAR(128),
  members VARCHAR(1024),
  creator VARCHAR(32)
) DEFAULT CHARSET = utf8mb4;
