/*
 * Maps one voice mailbox per gs_vms row: its number and mailbox type, both text, under a
 * database-assigned key.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 语音信箱 gs_vms
 */
@Data
@TableName("gs_vms")
public class GsVms {
    @TableId(type = IdType.AUTO)
    private Long id;

    private String voiceMailboxNumber;

    private String voiceMailboxType;
}
