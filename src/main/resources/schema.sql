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
  slot VARCHAR(10)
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
  allow_subscribe VARCHAR(10)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ps_auths (
  id VARCHAR(40) PRIMARY KEY,
  auth_type VARCHAR(20),
  username VARCHAR(40),
  password VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS ps_aors (
  id VARCHAR(40) PRIMARY KEY,
  max_contacts INT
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
  member_device_id VARCHAR(40)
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
  rule_order INT
);

CREATE TABLE IF NOT EXISTS tm_call_source (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  call_source_no VARCHAR(20),
  call_source_name VARCHAR(64)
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
  group_number INT
);

CREATE TABLE IF NOT EXISTS tm_time_segment (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  time_segment_index INT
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

-- 系统管理（一）：告警、功能板、自定义权限、计费系统、系统配置项、脚本
CREATE TABLE IF NOT EXISTS alarm_management (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  alarm_id BIGINT
);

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
