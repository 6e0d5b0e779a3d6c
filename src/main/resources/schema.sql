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
  status CHAR(1) DEFAULT '0'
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
