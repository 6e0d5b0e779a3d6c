/*
 * Maps the call-log switch row. Lombok also adds no-arg and all-args constructors, so new
 * SysLogSwitch(1L, status) builds it in field order.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 呼叫日志开关 sys_log_switch（一行）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@TableName("sys_log_switch")
public class SysLogSwitch {
    /**
     * No id type is given, so the globally configured MyBatis-Plus id strategy applies instead of
     * AUTO.
     */
    @TableId
    private Long id;

    /** 开关状态 */
    private String status;
}
