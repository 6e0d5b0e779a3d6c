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

-- SIP 用户
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'SipUserController.checkSipVo.tip1', '短号必填，为1到16位数字'), ('en', 'SipUserController.checkSipVo.tip1', 'The number is required: 1 to 16 digits'),
('zh', 'SipUserController.checkSipVo.tip2', '短号重复'), ('en', 'SipUserController.checkSipVo.tip2', 'Duplicate number'),
('zh', 'SipUserController.checkSipVo.tip3', '长号最多31位数字'), ('en', 'SipUserController.checkSipVo.tip3', 'The long number has at most 31 digits'),
('zh', 'SipUserController.checkSipVo.tip4', '长号重复'), ('en', 'SipUserController.checkSipVo.tip4', 'Duplicate long number'),
('zh', 'SipUserController.checkSipVo.tip5', '设备ID必填，为1到31位数字'), ('en', 'SipUserController.checkSipVo.tip5', 'The device ID is required: 1 to 31 digits'),
('zh', 'SipUserController.checkSipVo.tip6', '设备ID重复'), ('en', 'SipUserController.checkSipVo.tip6', 'Duplicate device ID'),
('zh', 'SipUserController.checkSipVo.tip7', '设备类型应为0或1'), ('en', 'SipUserController.checkSipVo.tip7', 'The device type must be 0 or 1'),
('zh', 'SipUserController.checkSipVo.tip8', '认证方式应为ip、userpass、ip_password或ip_pool'), ('en', 'SipUserController.checkSipVo.tip8', 'The authentication mode must be ip, userpass, ip_password or ip_pool'),
('zh', 'SipUserController.checkSipVo.tip9', 'IP地址必填'), ('en', 'SipUserController.checkSipVo.tip9', 'The IP address is required'),
('zh', 'SipUserController.checkSipVo.tip10', 'IP地址格式错误'), ('en', 'SipUserController.checkSipVo.tip10', 'Invalid IP address'),
('zh', 'SipUserController.checkSipVo.tip11', '注册密码必填'), ('en', 'SipUserController.checkSipVo.tip11', 'The password is required'),
('zh', 'SipUserController.checkSipVo.tip12', '地址池类型应为all或single'), ('en', 'SipUserController.checkSipVo.tip12', 'The address pool type must be all or single'),
('zh', 'SipUserController.checkSipVo.tip13', '地址池索引必填'), ('en', 'SipUserController.checkSipVo.tip13', 'The address pool index is required'),
('zh', 'SipUserController.checkSipVo.tip14', '用户权限等级应为0到3'), ('en', 'SipUserController.checkSipVo.tip14', 'The user right level must be 0 to 3'),
('zh', 'SipUserController.checkSipVo.tip15', '业务密码应为6位数字'), ('en', 'SipUserController.checkSipVo.tip15', 'The service password must be 6 digits'),
('zh', 'SipUserController.checkSipVo.tip16', '自助服务登录密码必填'), ('en', 'SipUserController.checkSipVo.tip16', 'The self-service login password is required'),
('zh', 'SipUserController.checkSipVo.tip17', '呼叫源编号必填'), ('en', 'SipUserController.checkSipVo.tip17', 'The call source number is required'),
('zh', 'SipUserController.checkSipVo.tip18', '区别振铃应为0或1'), ('en', 'SipUserController.checkSipVo.tip18', 'Distinctive ringing must be 0 or 1'),
('zh', 'SipUserController.checkSipVo.tip19', '媒体流加密取值错误'), ('en', 'SipUserController.checkSipVo.tip19', 'Invalid media stream encryption'),
('zh', 'SipUserController.checkSipVo.tip20', '传输方式应为transport-udp、transport-tcp或transport-tls'), ('en', 'SipUserController.checkSipVo.tip20', 'The transport must be transport-udp, transport-tcp or transport-tls'),
('zh', 'SipUserController.checkSipVo.tip21', '短号{0}与长号{1}冲突'), ('en', 'SipUserController.checkSipVo.tip21', 'The number {0} conflicts with the long number {1}'),
('zh', 'SipUserController.checkSipVo.tip22', '未配置地址池'), ('en', 'SipUserController.checkSipVo.tip22', 'No address pool is configured'),
('zh', 'SipUserController.checkSipVo.tip23', '地址池索引{0}不存在'), ('en', 'SipUserController.checkSipVo.tip23', 'The address pool index {0} does not exist'),
('zh', 'SipUserController.checkSipVo.tip24', '未配置呼叫源'), ('en', 'SipUserController.checkSipVo.tip24', 'No call source is configured'),
('zh', 'SipUserController.checkSipVo.tip25', '呼叫源编号{0}不存在'), ('en', 'SipUserController.checkSipVo.tip25', 'The call source number {0} does not exist'),
('zh', 'SipUserController.checkSipVo.tip26', '第{0}行：'), ('en', 'SipUserController.checkSipVo.tip26', 'Row {0}: '),
('zh', 'SipUserController.file.error', '请上传.xlsx或.xls文件'), ('en', 'SipUserController.file.error', 'Please upload an .xlsx or .xls file'),
('zh', 'SipUserController.input.password', '请输入密码'), ('en', 'SipUserController.input.password', 'Please enter the passwords'),
('zh', 'SipUserController.max.user', '用户数已达许可证上限'), ('en', 'SipUserController.max.user', 'The number of users has reached the licence limit'),
('zh', 'SipUserController.nodata', '文件中没有数据'), ('en', 'SipUserController.nodata', 'The file holds no data'),
('zh', 'SipUserController.nodata.delete', '没有可删除的用户'), ('en', 'SipUserController.nodata.delete', 'No user to delete'),
('zh', 'SipUserController.nodata.export', '没有可导出的用户'), ('en', 'SipUserController.nodata.export', 'No user to export'),
('zh', 'SipUserController.password.error', '旧密码错误'), ('en', 'SipUserController.password.error', 'The old password is wrong'),
('zh', 'SipUserController.user.no', '用户不存在'), ('en', 'SipUserController.user.no', 'The user does not exist'),
('zh', 'SipUserController.number.invalid', '号码应为数字'), ('en', 'SipUserController.number.invalid', 'The number must be digits'),
('zh', 'SipUserController.number.exist', '号码或长号已被使用'), ('en', 'SipUserController.number.exist', 'The number or long number is already in use'),
('zh', 'SipUserController.deviceId.exist', '设备ID已被使用'), ('en', 'SipUserController.deviceId.exist', 'The device ID is already in use'),
('zh', 'SipUserController.business.conflict', '与用户已开启的业务冲突'), ('en', 'SipUserController.business.conflict', 'Conflicts with a service the user already has'),
('zh', 'SipVo.title', 'SIP用户'), ('en', 'SipVo.title', 'SIP users'),
('zh', 'SipVo.number', '短号'), ('en', 'SipVo.number', 'Number'),
('zh', 'SipVo.longNumber', '长号'), ('en', 'SipVo.longNumber', 'Long number'),
('zh', 'SipVo.deviceId', '设备ID'), ('en', 'SipVo.deviceId', 'Device ID'),
('zh', 'SipVo.deviceType', '设备类型(0/1)'), ('en', 'SipVo.deviceType', 'Device type (0/1)'),
('zh', 'SipVo.authenticationMode', '认证方式(ip/userpass/ip_password/ip_pool)'), ('en', 'SipVo.authenticationMode', 'Authentication (ip/userpass/ip_password/ip_pool)'),
('zh', 'SipVo.ip', 'IP地址'), ('en', 'SipVo.ip', 'IP address'),
('zh', 'SipVo.password', '注册密码'), ('en', 'SipVo.password', 'Password'),
('zh', 'SipVo.addressPoolType', '地址池类型(all/single)'), ('en', 'SipVo.addressPoolType', 'Address pool type (all/single)'),
('zh', 'SipVo.addressPoolIndex', '地址池索引'), ('en', 'SipVo.addressPoolIndex', 'Address pool index'),
('zh', 'SipVo.userRightLevel', '用户权限等级(0-3)'), ('en', 'SipVo.userRightLevel', 'User right level (0-3)'),
('zh', 'SipVo.servicePassword', '业务密码'), ('en', 'SipVo.servicePassword', 'Service password'),
('zh', 'SipVo.selfServiceLoginPassword', '自助服务登录密码'), ('en', 'SipVo.selfServiceLoginPassword', 'Self-service login password'),
('zh', 'SipVo.callSourceNo', '呼叫源编号'), ('en', 'SipVo.callSourceNo', 'Call source number'),
('zh', 'SipVo.distinctiveRingingTone', '区别振铃(0/1)'), ('en', 'SipVo.distinctiveRingingTone', 'Distinctive ringing (0/1)'),
('zh', 'SipVo.mediaStreamEncryption', '媒体流加密'), ('en', 'SipVo.mediaStreamEncryption', 'Media stream encryption'),
('zh', 'SipVo.transport', '传输方式'), ('en', 'SipVo.transport', 'Transport');

-- 日志（monitor/）：呼叫日志开关（默认关）与导出的工作表名
INSERT IGNORE INTO sys_log_switch (id, status) VALUES (1, '0');
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'SysOperlogController.Operation.log', '操作日志'), ('en', 'SysOperlogController.Operation.log', 'Operation log'),
('zh', 'SysLoginInforController.login.log', '登录日志'), ('en', 'SysLoginInforController.login.log', 'Login log'),
('zh', 'SysCallLogController.call.log', '呼叫日志'), ('en', 'SysCallLogController.call.log', 'Call log');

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

-- 自助服务：录音配置默认行；SIP 用户登录自助服务时的角色及其录音权限
INSERT IGNORE INTO tm_recording_config (id, recording_switch, file_format, keep_days) VALUES (1, '0', 'wav', 30);
INSERT IGNORE INTO sys_role (role_id, role_name, role_key) VALUES (2, '自助服务', 'selfService');
INSERT IGNORE INTO sys_menu (menu_id, menu_name, parent_id, order_num, menu_type, perms) VALUES
(5011, '录音查询', 501, 1, 'F', 'systemMng:recording:query'),
(5012, '录音修改', 501, 2, 'F', 'systemMng:recording:edit'),
(5013, '录音收听', 501, 3, 'F', 'systemMng:recording:listen'),
(5014, '录音删除', 501, 4, 'F', 'systemMng:recording:remove'),
(5015, '录音导出', 501, 5, 'F', 'systemMng:recording:export');
INSERT IGNORE INTO sys_role_menu (role_id, menu_id) VALUES (1, 5011), (1, 5012), (1, 5013), (1, 5014), (1, 5015),
(2, 5), (2, 501), (2, 5011), (2, 5012), (2, 5013), (2, 5014), (2, 5015);
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'SipUserServicePasswordController.oldPassword.wrong', '旧业务密码错误'), ('en', 'SipUserServicePasswordController.oldPassword.wrong', 'The old service password is wrong'),
('zh', 'recording.voice.no', '录音文件不存在'), ('en', 'recording.voice.no', 'The recording file does not exist'),
('zh', 'abbreviated.dialing.invalid', '缩位码应为数字且号码必填'), ('en', 'abbreviated.dialing.invalid', 'The abbreviated code must be digits and the number is required');

-- 用户管理：移机改号、同机改号、热线
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'SipUserChangeNumberController.user.business.conflict.tip1', '移机改号与用户已开启的同机改号冲突'), ('en', 'SipUserChangeNumberController.user.business.conflict.tip1', 'Number change conflicts with the number replacement the user has'),
('zh', 'SipUserChangeNumberController.user.business.conflict.tip2', '新号码应为1至16位数字'), ('en', 'SipUserChangeNumberController.user.business.conflict.tip2', 'The new number must be 1 to 16 digits'),
('zh', 'SipUserChangeNumberController.number.tip1', '新号码不存在'), ('en', 'SipUserChangeNumberController.number.tip1', 'The new number does not exist'),
('zh', 'SipUserReplaceNumberController.business.conflic', '同机改号与用户已开启的业务冲突'), ('en', 'SipUserReplaceNumberController.business.conflic', 'Number replacement conflicts with a service the user has'),
('zh', 'SipUserReplaceNumberController.new.number', '新号码已被使用'), ('en', 'SipUserReplaceNumberController.new.number', 'The new number is already in use'),
('zh', 'SipUserReplaceNumberController.close', '同机改号已关闭'), ('en', 'SipUserReplaceNumberController.close', 'Number replacement is closed'),
('zh', 'HotlineController.sip.number.error', '用户号码不能为空'), ('en', 'HotlineController.sip.number.error', 'The user number must not be blank'),
('zh', 'HotlineController.business.closed.successfully', '热线已关闭'), ('en', 'HotlineController.business.closed.successfully', 'Hotline closed'),
('zh', 'HotlineController.hotline.configuration.succeeded', '热线配置成功'), ('en', 'HotlineController.hotline.configuration.succeeded', 'Hotline configured');

-- 全局业务（globalService/）：单行全局配置的默认行
INSERT IGNORE INTO gls_forward_service (id, forward_times, no_reply_time) VALUES (1, 5, 20);
INSERT IGNORE INTO gls_international_toll_call_barring (id, status, prefix) VALUES (1, '0', '00');
INSERT IGNORE INTO gls_meeting_configuration (id, max_members) VALUES (1, 100);
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'AclTableController.name.notAll', '地址池索引不能为 all'), ('en', 'AclTableController.name.notAll', 'The address pool index cannot be all'),
('zh', 'GlsCallRestrictionController.account.range', '号码段有误：须为等长数字，起始号码不大于结束号码，一次最多 {0} 个'), ('en', 'GlsCallRestrictionController.account.range', 'Invalid number range: digits of equal length, start not above end, at most {0} at a time'),
('zh', 'GlsCallRestrictionController.account.exist', '号码已存在'), ('en', 'GlsCallRestrictionController.account.exist', 'The number already exists'),
('zh', 'GlsExternalRbtController.uploadedFile.isEmpty', '上传文件不能为空'), ('en', 'GlsExternalRbtController.uploadedFile.isEmpty', 'The uploaded file cannot be empty'),
('zh', 'GlsExternalRbtController.uploadedFile.formatError', '文件格式有误'), ('en', 'GlsExternalRbtController.uploadedFile.formatError', 'Wrong file format'),
('zh', 'GlsExternalRbtController.voiceResource.uploadFailed', '语音资源上传失败'), ('en', 'GlsExternalRbtController.voiceResource.uploadFailed', 'Failed to upload the voice file');

-- 组业务
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'GsBlfGroupController.number.Illegal', '用户号码不存在或数量超过用户总数'), ('en', 'GsBlfGroupController.number.Illegal', 'A user number does not exist or the count exceeds the number of users'),
('zh', 'GsHuntGroupMemberController.user.notExist', '成员号码不是用户号码'), ('en', 'GsHuntGroupMemberController.user.notExist', 'The member number is not a user number'),
('zh', 'GsHuntGroupMemberController.operator.activate', '该用户已开启话务员业务，不能加入寻线组'), ('en', 'GsHuntGroupMemberController.operator.activate', 'The user has the operator service and cannot join a hunt group'),
('zh', 'GsMlaController.primaryNumber.notExist', '主号码不存在'), ('en', 'GsMlaController.primaryNumber.notExist', 'The main number does not exist'),
('zh', 'GsMlaController.data.isEmpty', '请选择数据'), ('en', 'GsMlaController.data.isEmpty', 'Please select data'),
('zh', 'GsPagingGroupController.select.data', '请选择数据'), ('en', 'GsPagingGroupController.select.data', 'Please select data'),
('zh', 'GsSoftConsoleGroupController.select.data', '请选择数据'), ('en', 'GsSoftConsoleGroupController.select.data', 'Please select data'),
('zh', 'groupService.number.exists', '号码 {0} 已被使用'), ('en', 'groupService.number.exists', 'The number {0} is already in use'),
('zh', 'groupService.group.notExist', '组不存在'), ('en', 'groupService.group.notExist', 'The group does not exist'),
('zh', 'groupService.member.exists', '该成员已在组内'), ('en', 'groupService.member.exists', 'The member is already in the group'),
('zh', 'groupService.user.notTelephonist', '该用户未开启话务员业务'), ('en', 'groupService.user.notTelephonist', 'The user does not have the operator service');

-- 中继管理：设备预置的中继群组
INSERT IGNORE INTO tm_group_config (id, group_no, group_name) VALUES (1, 1, '中继群组1'), (2, 2, '中继群组2');
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'ReroutingConfigurationController.call.source0', '呼叫源编号不能为0'), ('en', 'ReroutingConfigurationController.call.source0', 'The call source number must not be 0'),
('zh', 'ReroutingConfigurationController.call.source', '呼叫源编号为0的配置不能删除'), ('en', 'ReroutingConfigurationController.call.source', 'A configuration of call source 0 cannot be deleted'),
('zh', 'TmCallSourceController.CallSource.tip1', '呼叫源被SIP用户使用，不能删除'), ('en', 'TmCallSourceController.CallSource.tip1', 'The call source is used by SIP users and cannot be deleted'),
('zh', 'TmCallSourceController.CallSource.tip2', '呼叫源被紧急呼叫使用，不能删除'), ('en', 'TmCallSourceController.CallSource.tip2', 'The call source is used by an emergency call and cannot be deleted'),
('zh', 'TmCallSourceController.CallSource.tip3', '呼叫源被主叫字冠配置使用，不能删除'), ('en', 'TmCallSourceController.CallSource.tip3', 'The call source is used by a caller prefix configuration and cannot be deleted'),
('zh', 'TmCallSourceController.CallSource.tip4', '呼叫源被中继群组使用，不能删除'), ('en', 'TmCallSourceController.CallSource.tip4', 'The call source is used by a trunk group and cannot be deleted'),
('zh', 'TmCallSourceController.CallSource.tip5', '呼叫源被重路由分析配置使用，不能删除'), ('en', 'TmCallSourceController.CallSource.tip5', 'The call source is used by a rerouting configuration and cannot be deleted'),
('zh', 'TmCallSourceController.CallSource.tip6', '呼叫源被中继承载配置使用，不能删除'), ('en', 'TmCallSourceController.CallSource.tip6', 'The call source is used by a bearer trunk configuration and cannot be deleted'),
('zh', 'TmCalleePrefixConfiguration.prefix.blank', '字冠不能为空'), ('en', 'TmCalleePrefixConfiguration.prefix.blank', 'The prefix must not be blank'),
('zh', 'TmCalleePrefixConfiguration.prefix.exist', '字冠已存在'), ('en', 'TmCalleePrefixConfiguration.prefix.exist', 'The prefix already exists');

-- 系统管理（一）：自定义权限、数据备份、功能板、许可证、服务端证书、软件升级、脚本
INSERT IGNORE INTO sm_device_mng_custom_right (id, right_name, right_value) VALUES
(1, '自定义权限1', ''), (2, '自定义权限2', ''), (3, '自定义权限3', ''), (4, '自定义权限4', '');
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'upload.success', '上传成功'), ('en', 'upload.success', 'Uploaded'),
('zh', 'upload.fail', '上传失败'), ('en', 'upload.fail', 'Upload failed'),
('zh', 'data.backup.error', '备份失败'), ('en', 'data.backup.error', 'Backup failed'),
('zh', 'data.backup.file.absent', '备份文件不存在'), ('en', 'data.backup.file.absent', 'The backup file does not exist'),
('zh', 'data.download.fail', '下载失败'), ('en', 'data.download.fail', 'Download failed'),
('zh', 'data.upload.fail.back.empty', '上传失败，备份文件为空'), ('en', 'data.upload.fail.back.empty', 'Upload failed: the backup file is empty'),
('zh', 'data.upload.fail.file.error', '上传失败，文件有误'), ('en', 'data.upload.fail.file.error', 'Upload failed: wrong file'),
('zh', 'data.upload.fail', '上传失败'), ('en', 'data.upload.fail', 'Upload failed'),
('zh', 'data.upload.success.continue', '上传成功，继续上传'), ('en', 'data.upload.success.continue', 'Uploaded, continue with the next part'),
('zh', 'data.upload.merge.file.fail', '合并文件失败'), ('en', 'data.upload.merge.file.fail', 'Failed to merge the file'),
('zh', 'data.recover.two.fail', '双机集群不能恢复'), ('en', 'data.recover.two.fail', 'A two-node cluster cannot be restored'),
('zh', 'data.fail.empty.reupload', '没有备份文件，请重新上传'), ('en', 'data.fail.empty.reupload', 'No backup file, please upload again'),
('zh', 'connect.success', '连接成功'), ('en', 'connect.success', 'Connected'),
('zh', 'connect.fail', '连接失败'), ('en', 'connect.fail', 'Connection failed'),
('zh', 'device.type.unknown', '未知的板型'), ('en', 'device.type.unknown', 'Unknown board type'),
('zh', 'device.package.absent', '功能板升级包不存在'), ('en', 'device.package.absent', 'The board upgrade package does not exist'),
('zh', 'file.error', '文件有误'), ('en', 'file.error', 'Wrong file'),
('zh', 'serial.number.error', '序列号不符'), ('en', 'serial.number.error', 'The serial number does not match'),
('zh', 'license.download.certificate.absent', '许可证文件不存在'), ('en', 'license.download.certificate.absent', 'The licence file does not exist'),
('zh', 'upload.file.incomplete', '证书文件不完整'), ('en', 'upload.file.incomplete', 'The certificate files are incomplete'),
('zh', 'upload.file.without.path', '未配置证书存放路径'), ('en', 'upload.file.without.path', 'No certificate path is configured'),
('zh', 'upload.file.exception', '上传证书文件异常'), ('en', 'upload.file.exception', 'Failed to upload the certificate files'),
('zh', 'download.filename.error', '文件名有误'), ('en', 'download.filename.error', 'Wrong file name'),
('zh', 'software.upgrade.two.fail', '双机集群不能升级'), ('en', 'software.upgrade.two.fail', 'A two-node cluster cannot be upgraded'),
('zh', 'software.upgrade.file.invalid', '升级文件无效'), ('en', 'software.upgrade.file.invalid', 'The upgrade file is invalid'),
('zh', 'software.upgrade.error', '升级失败'), ('en', 'software.upgrade.error', 'Upgrade failed'),
('zh', 'software.upgrade.reboot', '升级中，系统即将重启'), ('en', 'software.upgrade.reboot', 'Upgrading, the system will restart'),
('zh', 'software.upgrade.file.empty', '升级文件为空'), ('en', 'software.upgrade.file.empty', 'The upgrade file is empty'),
('zh', 'software.upgrade.file.error', '升级文件有误'), ('en', 'software.upgrade.file.error', 'Wrong upgrade file'),
('zh', 'software.upgrade.fail', '上传失败'), ('en', 'software.upgrade.fail', 'Upload failed'),
('zh', 'software.upgrade.success.next', '上传成功，继续上传'), ('en', 'software.upgrade.success.next', 'Uploaded, continue with the next part'),
('zh', 'software.upgrade.merge.fail', '合并文件失败'), ('en', 'software.upgrade.merge.fail', 'Failed to merge the file'),
('zh', 'script.file.exist', '脚本文件已存在'), ('en', 'script.file.exist', 'The script file already exists'),
('zh', 'script.old.file.remove.fail', '删除旧脚本文件失败'), ('en', 'script.old.file.remove.fail', 'Failed to remove the old script file'),
('zh', 'upload.file.extension.not.allowed', '文件扩展名不允许: {0}'), ('en', 'upload.file.extension.not.allowed', 'File extension not allowed: {0}');

-- 用户管理 B：前转、一号通、小交群
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'SipUserForwardingController.forward.nunber', '前转号码不能是用户自己的号码'), ('en', 'SipUserForwardingController.forward.nunber', 'The forwarding number cannot be the user''s own number'),
('zh', 'SipUserForwardingController.forward.business.conflict', '{0}与{1}业务冲突'), ('en', 'SipUserForwardingController.forward.business.conflict', '{0} conflicts with {1}'),
('zh', 'RecordingDiscUtils.disc.none', '未挂载录音盘，不能前转到语音信箱'), ('en', 'RecordingDiscUtils.disc.none', 'No recording disc is mounted: calls cannot be forwarded to the voice mailbox'),
('zh', 'RecordingDiscUtils.forward.number.null', '开启呼叫前转须填写前转号码'), ('en', 'RecordingDiscUtils.forward.number.null', 'Call forwarding needs a forwarding number'),
('zh', 'RecordingDiscUtils.condition.invalid', '前转条件有误：须有用户、前转号码，起止时间为 HH:mm 且开始早于结束'), ('en', 'RecordingDiscUtils.condition.invalid', 'Wrong forwarding condition: it needs a user, a forwarding number and a start time (HH:mm) before its end time'),
('zh', 'SipUserOnlyServiceController.param.null', '参数为空'), ('en', 'SipUserOnlyServiceController.param.null', 'The parameters are empty'),
('zh', 'SipUserOnlyServiceController.user.null', '用户不存在'), ('en', 'SipUserOnlyServiceController.user.null', 'The user does not exist'),
('zh', 'SipUserOnlyServiceController.user.data.null', '用户数据有误'), ('en', 'SipUserOnlyServiceController.user.data.null', 'Wrong user data'),
('zh', 'SipUserOnlyServiceController.open.tip1', '用户已开启移机改号或MLA，不能使用一号通'), ('en', 'SipUserOnlyServiceController.open.tip1', 'The user has number change or MLA and cannot use the one-number service'),
('zh', 'SipUserOnlyServiceController.internal.number.null', '绑定的局内号码不存在'), ('en', 'SipUserOnlyServiceController.internal.number.null', 'A bound internal number does not exist'),
('zh', 'SipUserPbxGroupController.to.user', '小交群仍被用户使用：{0}'), ('en', 'SipUserPbxGroupController.to.user', 'The PBX group is still used by: {0}'),
('zh', 'SipUserPbxGroupController.sip.user', '用户不存在'), ('en', 'SipUserPbxGroupController.sip.user', 'The user does not exist');

-- 话务台（SoftConsoleController）
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'SoftConsoleController.blindTransfer.fail', '盲转失败，与话务员通话中'), ('en', 'SoftConsoleController.blindTransfer.fail', 'Blind transfer failed: already in a call with the operator'),
('zh', 'SoftConsoleController.calling.order', '已将该来电排到队首'), ('en', 'SoftConsoleController.calling.order', 'The caller was moved to the head of the queue'),
('zh', 'SoftConsoleController.insert.success', '强插成功'), ('en', 'SoftConsoleController.insert.success', 'Barge-in started'),
('zh', 'SoftConsoleController.not.operatorInfo', '未获取到话务员的信息'), ('en', 'SoftConsoleController.not.operatorInfo', 'Operator information not found'),
('zh', 'SoftConsoleController.operation.blindTransfer', '您未与其他人会话，无法盲转来电'), ('en', 'SoftConsoleController.operation.blindTransfer', 'You are not in a call, the call cannot be blind-transferred'),
('zh', 'SoftConsoleController.operation.blindTransferOwn', '盲转失败，无法盲转给自己'), ('en', 'SoftConsoleController.operation.blindTransferOwn', 'Blind transfer failed: cannot transfer to yourself'),
('zh', 'SoftConsoleController.operation.blindTransferring', '正在盲转中'), ('en', 'SoftConsoleController.operation.blindTransferring', 'Blind transfer in progress'),
('zh', 'SoftConsoleController.operation.call', '正在呼叫中'), ('en', 'SoftConsoleController.operation.call', 'Calling'),
('zh', 'SoftConsoleController.operation.clear', '电话簿为空，无需清空'), ('en', 'SoftConsoleController.operation.clear', 'The telephone book is already empty'),
('zh', 'SoftConsoleController.operation.insert', '该号码未在通话中，无法强插'), ('en', 'SoftConsoleController.operation.insert', 'The number is not in a call, barge-in is not possible'),
('zh', 'SoftConsoleController.operation.insertOverstep', '您没有强插权限'), ('en', 'SoftConsoleController.operation.insertOverstep', 'You have no barge-in right'),
('zh', 'SoftConsoleController.operation.limit', '话务台登录人数已达上限'), ('en', 'SoftConsoleController.operation.limit', 'The operator console login limit is reached'),
('zh', 'SoftConsoleController.operation.notGroup', '当前用户不在任何一个话务台组中'), ('en', 'SoftConsoleController.operation.notGroup', 'The user is not in any operator console group'),
('zh', 'SoftConsoleController.operation.peerInsert', '对端号码已开启防强插'), ('en', 'SoftConsoleController.operation.peerInsert', 'The peer is protected against barge-in'),
('zh', 'SoftConsoleController.operation.peerRemove', '对端号码已开启防强拆'), ('en', 'SoftConsoleController.operation.peerRemove', 'The peer is protected against forced release'),
('zh', 'SoftConsoleController.operation.peerReplace', '对端号码已开启防强替'), ('en', 'SoftConsoleController.operation.peerReplace', 'The peer is protected against forced replacement'),
('zh', 'SoftConsoleController.operation.remove', '该号码未在通话中，无法强拆'), ('en', 'SoftConsoleController.operation.remove', 'The number is not in a call, forced release is not possible'),
('zh', 'SoftConsoleController.operation.removeOverstep', '您没有强拆权限'), ('en', 'SoftConsoleController.operation.removeOverstep', 'You have no forced release right'),
('zh', 'SoftConsoleController.operation.replace', '该号码未在通话中，无法强替'), ('en', 'SoftConsoleController.operation.replace', 'The number is not in a call, forced replacement is not possible'),
('zh', 'SoftConsoleController.operation.replaceOverstep', '您没有强替权限'), ('en', 'SoftConsoleController.operation.replaceOverstep', 'You have no forced replacement right'),
('zh', 'SoftConsoleController.operation.transfer', '您未与其他人会话，无法转接来电'), ('en', 'SoftConsoleController.operation.transfer', 'You are not in a call, the call cannot be transferred'),
('zh', 'SoftConsoleController.operation.transferOwn', '转接失败，无法咨询自己'), ('en', 'SoftConsoleController.operation.transferOwn', 'Transfer failed: cannot consult yourself'),
('zh', 'SoftConsoleController.operation.transferring', '正在转接中'), ('en', 'SoftConsoleController.operation.transferring', 'Transferring'),
('zh', 'SoftConsoleController.operationNum.insertOverstep', '该号码已开启防强插'), ('en', 'SoftConsoleController.operationNum.insertOverstep', 'The number is protected against barge-in'),
('zh', 'SoftConsoleController.operationNum.removeOverstep', '该号码已开启防强拆'), ('en', 'SoftConsoleController.operationNum.removeOverstep', 'The number is protected against forced release'),
('zh', 'SoftConsoleController.operationNum.replaceOverstep', '该号码已开启防强替'), ('en', 'SoftConsoleController.operationNum.replaceOverstep', 'The number is protected against forced replacement'),
('zh', 'SoftConsoleController.operator.register', '话务员切换状态失败，请检查话务员是否注册'), ('en', 'SoftConsoleController.operator.register', 'Failed to switch the operator state, check that the operator is registered'),
('zh', 'SoftConsoleController.remove.success', '强拆成功'), ('en', 'SoftConsoleController.remove.success', 'Forced release done'),
('zh', 'SoftConsoleController.replace.success', '强替成功'), ('en', 'SoftConsoleController.replace.success', 'Forced replacement started'),
('zh', 'SoftConsoleController.service.statistics', '话务员服务统计'), ('en', 'SoftConsoleController.service.statistics', 'Operator service statistics'),
('zh', 'SoftConsoleController.system.error', '系统错误，请联系管理员'), ('en', 'SoftConsoleController.system.error', 'System error, please contact the administrator'),
('zh', 'SoftConsoleController.transfer.fail', '转接失败，与话务员通话中'), ('en', 'SoftConsoleController.transfer.fail', 'Transfer failed: already in a call with the operator'),
('zh', 'SoftConsoleController.user.notFound', '未获取到用户信息'), ('en', 'SoftConsoleController.user.notFound', 'User not found'),
('zh', 'SsTelephoneBook.telephoneBook', '电话簿'), ('en', 'SsTelephoneBook.telephoneBook', 'Telephone book');

-- 系统管理 B：全局配置的默认行、SNMP 与时间配置的消息
INSERT IGNORE INTO tm_global_config (id, country_code, area_code, international_prefix, national_prefix) VALUES (1, '86', '', '00', '0');
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'snmp.table.record.full', '记录数已达上限'), ('en', 'snmp.table.record.full', 'The table is full'),
('zh', 'time.config.params.empty', '时间和时区不能为空'), ('en', 'time.config.params.empty', 'The time and time zone must not be empty'),
('zh', 'time.config.set.error', '设置时间失败'), ('en', 'time.config.set.error', 'Failed to set the time'),
('zh', 'time.config.master.server.empty', '主服务器地址不能为空'), ('en', 'time.config.master.server.empty', 'The main server address must not be empty'),
('zh', 'time.config.master.server.port.empty', '主服务器端口不能为空'), ('en', 'time.config.master.server.port.empty', 'The main server port must not be empty'),
('zh', 'time.config.slave.server.port.empty', '备服务器端口不能为空'), ('en', 'time.config.slave.server.port.empty', 'The backup server port must not be empty'),
('zh', 'time.config.start.ntp.error', '开启NTP失败'), ('en', 'time.config.start.ntp.error', 'Failed to start NTP'),
('zh', 'time.config.close.ntp.error', '关闭NTP失败'), ('en', 'time.config.close.ntp.error', 'Failed to stop NTP'),
('zh', 'time.config.sync.success', '已同步'), ('en', 'time.config.sync.success', 'Synchronised'),
('zh', 'time.config.sync.fail', '未同步'), ('en', 'time.config.sync.fail', 'Not synchronised');

-- 路由配置与中继协议（trunkMng/routeConfig/、trunkMng/trunkConfig/）
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'TmFailureProcessingIndexController.FailureIndex.tip1', '失败处理索引被局向选择码使用，不能删除'), ('en', 'TmFailureProcessingIndexController.FailureIndex.tip1', 'The failure processing index is used by an office route selection code and cannot be deleted'),
('zh', 'TmNumberChangeIndexController.number.index.tip1', '号码变换索引被主叫字冠配置使用，不能删除'), ('en', 'TmNumberChangeIndexController.number.index.tip1', 'The number change index is used by a caller prefix configuration and cannot be deleted'),
('zh', 'TmNumberChangeIndexController.number.index.tip2', '号码变换索引被主被叫字冠路由配置使用，不能删除'), ('en', 'TmNumberChangeIndexController.number.index.tip2', 'The number change index is used by a caller/called prefix routing configuration and cannot be deleted'),
('zh', 'TmNumberChangeIndexController.number.index.tip3', '号码变换索引被被叫字冠配置使用，不能删除'), ('en', 'TmNumberChangeIndexController.number.index.tip3', 'The number change index is used by a callee prefix configuration and cannot be deleted'),
('zh', 'TmNumberChangeIndexController.number.index.tip4', '号码变换索引被中继群组使用，不能删除'), ('en', 'TmNumberChangeIndexController.number.index.tip4', 'The number change index is used by a trunk group and cannot be deleted'),
('zh', 'TmNumberChangeIndexController.number.index.tip5', '号码变换索引被中继承载配置使用，不能删除'), ('en', 'TmNumberChangeIndexController.number.index.tip5', 'The number change index is used by a bearer trunk configuration and cannot be deleted'),
('zh', 'TmNumberChangeIndexController.number.index.tip6', '号码变换索引被失败处理索引使用，不能删除'), ('en', 'TmNumberChangeIndexController.number.index.tip6', 'The number change index is used by a failure processing index and cannot be deleted'),
('zh', 'TmOfficeRouteController.TmOfficeRoute.tip1', '局向被主被叫字冠路由配置使用，请先删除该配置'), ('en', 'TmOfficeRouteController.TmOfficeRoute.tip1', 'The office route is used by a caller/called prefix routing configuration; delete that first'),
('zh', 'TmOfficeRouteController.TmOfficeRoute.tip2', '局向被被叫字冠配置使用，请先删除该配置'), ('en', 'TmOfficeRouteController.TmOfficeRoute.tip2', 'The office route is used by a callee prefix configuration; delete that first'),
('zh', 'TmOfficeRouteController.TmOfficeRoute.tip3', '局向被SIP中继使用，请先删除该SIP中继'), ('en', 'TmOfficeRouteController.TmOfficeRoute.tip3', 'The office route is used by a SIP trunk; delete that first'),
('zh', 'TmOfficeRouteSelectionCodeController.SelectionCode.tip1', '局向选择码被局向使用，不能删除'), ('en', 'TmOfficeRouteSelectionCodeController.SelectionCode.tip1', 'The office route selection code is used by an office route and cannot be deleted'),
('zh', 'TmOfficeRouteSelectionCodeController.SelectionCode.tip2', '局向选择码被失败处理索引使用，不能删除'), ('en', 'TmOfficeRouteSelectionCodeController.SelectionCode.tip2', 'The office route selection code is used by a failure processing index and cannot be deleted'),
('zh', 'TmTimeSegmentController.TimeIndex.tip1', '时间段索引被局向使用，不能删除'), ('en', 'TmTimeSegmentController.TimeIndex.tip1', 'The time segment index is used by an office route and cannot be deleted'),
('zh', 'TmConfigSS7.local.used', '本局被对局使用，不能删除'), ('en', 'TmConfigSS7.local.used', 'The local is used by a point and cannot be deleted');

-- 信令分析：PBX 的默认 SIP 传输
INSERT IGNORE INTO ps_transports (id, bind) VALUES ('transport-udp', '0.0.0.0:5060'), ('transport-tcp', '0.0.0.0:5060'),
('transport-tls', '0.0.0.0:5061');
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'signaling.record.not.exists', '抓包记录不存在或已结束'), ('en', 'signaling.record.not.exists', 'The capture does not exist or has ended'),
('zh', 'signaling.stop.packetcapture.fail', '停止抓包失败'), ('en', 'signaling.stop.packetcapture.fail', 'Failed to stop the capture');

-- 会议（SsInstantMeetingController、SsScheduleMeetingController、MeetingController 等）
INSERT IGNORE INTO i18n_lang (lang, code, val) VALUES
('zh', 'SsInstantMeetingController.userPhone.isEmpty', '用户号码为空'), ('en', 'SsInstantMeetingController.userPhone.isEmpty', 'The user number is empty'),
('zh', 'SsInstantMeetingController.user.noPermission', '该用户没有立即式会议权限'), ('en', 'SsInstantMeetingController.user.noPermission', 'The user has no instant meeting right'),
('zh', 'SsInstantMeetingController.callee.prefix', '未配置会议的被叫字冠'), ('en', 'SsInstantMeetingController.callee.prefix', 'No callee prefix is configured for meetings'),
('zh', 'SsInstantMeetingController.user.login', '未获取到登录系统的用户'), ('en', 'SsInstantMeetingController.user.login', 'The signed-in user was not found'),
('zh', 'SsInstantMeetingController.meeting.end', '会议已结束'), ('en', 'SsInstantMeetingController.meeting.end', 'The meeting has ended'),
('zh', 'SsInstantMeetingController.meeting.notExist', '会议{0}不存在'), ('en', 'SsInstantMeetingController.meeting.notExist', 'Meeting {0} does not exist'),
('zh', 'SsInstantMeetingController.meeting.session', '会话结束，您已不在会议中'), ('en', 'SsInstantMeetingController.meeting.session', 'The session has ended: you are no longer in the meeting'),
('zh', 'SsInstantMeetingController.meeting.wrong', '会议号错误'), ('en', 'SsInstantMeetingController.meeting.wrong', 'Wrong meeting ID'),
('zh', 'SsInstantMeetingController.system.error', '系统错误，请联系管理员'), ('en', 'SsInstantMeetingController.system.error', 'System error, please contact the administrator'),
('zh', 'SsInstantMeetingController.user.inviting', '邀请中'), ('en', 'SsInstantMeetingController.user.inviting', 'Inviting'),
('zh', 'SsInstantMeetingController.ordinary.auth', '普通与会者'), ('en', 'SsInstantMeetingController.ordinary.auth', 'Participant'),
('zh', 'SsInstantMeetingController.sSeat.auth', '第二主席'), ('en', 'SsInstantMeetingController.sSeat.auth', 'Second chair'),
('zh', 'SsInstantMeetingController.fSeat.auth', '第一主席'), ('en', 'SsInstantMeetingController.fSeat.auth', 'First chair'),
('zh', 'SsInstantMeetingController.transfer.auth', '第一主席（已转移主席）'), ('en', 'SsInstantMeetingController.transfer.auth', 'First chair (the chair was transferred)'),
('zh', 'SsInstantMeetingController.meeting.notJoin', '该成员未加入会议'), ('en', 'SsInstantMeetingController.meeting.notJoin', 'The member has not joined the meeting'),
('zh', 'SsInstantMeetingController.meeting.delete', '已将成员移出会议'), ('en', 'SsInstantMeetingController.meeting.delete', 'The member was removed from the meeting'),
('zh', 'SsInstantMeetingController.userSay.success', '修改发言状态成功'), ('en', 'SsInstantMeetingController.userSay.success', 'Speaking state changed'),
('zh', 'SsInstantMeetingController.userSay.fail', '修改发言状态失败'), ('en', 'SsInstantMeetingController.userSay.fail', 'Failed to change the speaking state'),
('zh', 'SsInstantMeetingController.userAudible.success', '修改收听状态成功'), ('en', 'SsInstantMeetingController.userAudible.success', 'Listening state changed'),
('zh', 'SsInstantMeetingController.userAudible.fail', '修改收听状态失败'), ('en', 'SsInstantMeetingController.userAudible.fail', 'Failed to change the listening state'),
('zh', 'SsInstantMeetingController.user.outer', '外部号码不能成为主席'), ('en', 'SsInstantMeetingController.user.outer', 'An outside number cannot become the chair'),
('zh', 'SsInstantMeetingController.meeting.transfer', '转移主席失败，会议发起者不存在'), ('en', 'SsInstantMeetingController.meeting.transfer', 'Transfer failed: the meeting has no initiator'),
('zh', 'SsInstantMeetingController.transfer.fail', '转移主席失败，成员不在会议中'), ('en', 'SsInstantMeetingController.transfer.fail', 'Transfer failed: the member is not in the meeting'),
('zh', 'SsInstantMeetingController.transfer.success', '转移主席成功'), ('en', 'SsInstantMeetingController.transfer.success', 'The chair was transferred'),
('zh', 'SsScheduleMeetingController.param.Illegal', '参数不合法（会议时间须在将来，结束晚于开始）'), ('en', 'SsScheduleMeetingController.param.Illegal', 'Invalid parameters (the meeting must start in the future and end after it starts)'),
('zh', 'SsScheduleMeetingController.not.exits', '会议不存在'), ('en', 'SsScheduleMeetingController.not.exits', 'The meeting does not exist'),
('zh', 'SsScheduleMeetingController.resource.meeting', '该时段的会议数已达上限'), ('en', 'SsScheduleMeetingController.resource.meeting', 'The number of meetings in this period has reached the limit'),
('zh', 'SsScheduleMeetingController.resource.people', '该时段的与会人数已达上限'), ('en', 'SsScheduleMeetingController.resource.people', 'The number of participants in this period has reached the limit'),
('zh', 'SsScheduleMeetingMemberController.user.notExist', '请选择会议成员'), ('en', 'SsScheduleMeetingMemberController.user.notExist', 'No meeting members were given'),
('zh', 'SsMeeting.meeting.notExist', '会议不存在'), ('en', 'SsMeeting.meeting.notExist', 'The meeting does not exist'),
('zh', 'SsMeeting.meeting.state', '会议当前状态不允许此操作'), ('en', 'SsMeeting.meeting.state', 'The meeting state does not allow this operation'),
('zh', 'SsMeeting.member.notExist', '该号码不是会议成员'), ('en', 'SsMeeting.member.notExist', 'The number is not a member of the meeting'),
('zh', 'SsMeeting.member.exists', '该号码已是会议成员'), ('en', 'SsMeeting.member.exists', 'The number is already a member of the meeting');
