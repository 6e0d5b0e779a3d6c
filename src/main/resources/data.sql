-- 每次启动执行：只补缺少的默认数据

-- 超级管理员 admin / admin123
INSERT IGNORE INTO sys_user (user_id, user_name, nick_name, password, status)
VALUES (1, 'admin', '管理员', '$2a$10$aEaaflLeSvu3dX131mPs3ecTEQ3Twn3pv9Wctvvn/TSspy5XcWWi6', '0');
INSERT IGNORE INTO sys_role (role_id, role_name, role_key) VALUES (1, '超级管理员', 'admin');
INSERT IGNORE INTO sys_user_role (user_id, role_id) VALUES (1, 1);

-- 菜单
INSERT IGNORE INTO sys_menu (menu_id, menu_name, parent_id, order_num, path, component, menu_type, perms, icon) VALUES
(1, '用户管理', 0, 1, 'userMng', NULL, 'M', '', 'user'),
(2, '组业务', 0, 2, 'groupService', NULL, 'M', '', 'peoples'),
(3, '全局业务', 0, 3, 'globalService', NULL, 'M', '', 'international'),
(4, '中继管理', 0, 4, 'trunkMng', NULL, 'M', '', 'tree'),
(5, '自助服务', 0, 5, 'selfService', NULL, 'M', '', 'people'),
(6, '资源监控', 0, 6, 'resource', NULL, 'M', '', 'monitor'),
(7, '系统管理', 0, 7, 'systemMng', NULL, 'M', '', 'system'),
(8, '日志管理', 0, 8, 'log', NULL, 'M', '', 'log'),
(100, 'SIP用户', 1, 1, 'sipUser', 'userMng/sipUser/index', 'C', 'userMng:sipUser:list', 'user'),
(101, 'POTS用户', 1, 2, 'potsUser', 'userMng/potsUser/index', 'C', 'userMng:potsUser:list', 'phone'),
(200, '寻线组', 2, 1, 'huntGroup', 'groupService/huntGroup/index', 'C', 'groupService:huntGroup:list', 'list'),
(201, '寻呼组', 2, 2, 'pagingGroup', 'groupService/pagingGroup/index', 'C', 'groupService:pagingGroup:list', 'list'),
(300, 'IP地址池', 3, 1, 'ipAddrPool', 'globalService/ipAddrPool/index', 'C', 'userMng:globalService:ipAddrPool:list', 'list'),
(400, '局向', 4, 1, 'officeRoute', 'trunkMng/officeRoute/index', 'C', 'trunkMng:officeRoute:list', 'list'),
(500, '话务台', 5, 1, 'softConsole', 'selfService/softConsole/index', 'C', 'selfService:softConsole:list', 'phone'),
(501, '录音列表', 5, 2, 'recording', 'selfService/recording/index', 'C', 'systemMng:recording:list', 'list'),
(600, '话单', 6, 1, 'cdr', 'resource/cdr/index', 'C', 'resource:cdr:list', 'list'),
(700, '设备管理', 7, 1, 'deviceMng', 'systemMng/deviceMng/index', 'C', 'systemMng:deviceMng:list', 'server'),
(701, '自动总机', 7, 2, 'automatic', 'systemMng/automatic/index', 'C', 'systemMng:automatic:menu:list', 'list'),
(800, '操作日志', 8, 1, 'operlog', 'monitor/operlog/index', 'C', 'monitor:operlog:list', 'form'),
(801, '登录日志', 8, 2, 'logininfor', 'monitor/logininfor/index', 'C', 'monitor:logininfor:list', 'logininfor');
INSERT IGNORE INTO sys_role_menu (role_id, menu_id) SELECT 1, menu_id FROM sys_menu;

-- 国际化消息
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'operate.success', '操作成功'), ('en', 'operate.success', 'Operation succeeded'),
('zh', 'operate.fail', '操作失败'), ('en', 'operate.fail', 'Operation failed'),
('zh', 'query.success', '查询成功'), ('en', 'query.success', 'Query succeeded'),
('zh', 'no.permission', '没有权限，请联系管理员授权'), ('en', 'no.permission', 'No permission, please contact the administrator'),
('zh', 'not.authenticated', '请求访问：{0}，认证失败，无法访问系统资源'), ('en', 'not.authenticated', 'Request {0}: authentication failed, cannot access system resources'),
('zh', 'repeat.submit', '不允许重复提交，请稍后再试'), ('en', 'repeat.submit', 'Repeated submission is not allowed, please try again later'),
('zh', 'user.jcaptcha.expire', '验证码已失效'), ('en', 'user.jcaptcha.expire', 'The verification code has expired'),
('zh', 'user.jcaptcha.error', '验证码错误'), ('en', 'user.jcaptcha.error', 'Verification code error'),
('zh', 'user.password.not.match', '用户不存在/密码错误'), ('en', 'user.password.not.match', 'User does not exist/password error'),
('zh', 'CaptchaController.captcha.fail', '验证码生成失败'), ('en', 'CaptchaController.captcha.fail', 'Failed to generate the verification code');

-- 资源监控、自动总机、设备管理
INSERT IGNORE INTO tm_cdr_bill_config (id, server_ip, port, username, password, path, enable)
VALUES (1, '', 21, '', '', '/', '0');
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'AutomaticController.repeated.keys', '按键重复'), ('en', 'AutomaticController.repeated.keys', 'The key is already used'),
('zh', 'AutomaticController.superior.menu', '上级按键不是语音菜单'), ('en', 'AutomaticController.superior.menu', 'The parent key is not a voice menu'),
('zh', 'AutomaticController.uploaded.file.is.empty', '上传文件为空'), ('en', 'AutomaticController.uploaded.file.is.empty', 'The uploaded file is empty'),
('zh', 'AutomaticController.file.already.exists', '文件已存在'), ('en', 'AutomaticController.file.already.exists', 'The file already exists'),
('zh', 'AutomaticController.voiceResource.uploadFailed', '语音资源上传失败'), ('en', 'AutomaticController.voiceResource.uploadFailed', 'Failed to upload the voice resource'),
('zh', 'factory.reset.error', '恢复出厂设置出错'), ('en', 'factory.reset.error', 'Factory reset failed'),
('zh', 'system.reboot.exception', '系统重启异常'), ('en', 'system.reboot.exception', 'System reboot failed'),
('zh', 'DomainMappingService.exist', '域名 {0} 已存在'), ('en', 'DomainMappingService.exist', 'Domain name {0} already exists'),
('zh', 'DomainMappingService.not.exist', '域名 {0} 不存在'), ('en', 'DomainMappingService.not.exist', 'Domain name {0} does not exist');
