package com.zenvilix.system.entity.api;

import com.baomidou.mybatisplus.annotation.TableName;
import com.zenvilix.system.domain.SysOperLog;

/**
 * OPEN API 操作日志 sys_api_oper_log（由 OPEN API 的调用写入），列同操作日志
 */
@TableName("sys_api_oper_log")
public class SysApiOperLog extends SysOperLog {
}
