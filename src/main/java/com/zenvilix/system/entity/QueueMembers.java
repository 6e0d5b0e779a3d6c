/*
 * One queue membership per row of the PBX realtime table, with penalty and pause state stored as
 * integers.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * PBX 实时配置的队列成员：队列名、接口（PJSIP/设备ID）、优先级惩罚值、是否暂停 queue_members
 */
@Data
@TableName("queue_members")
public class QueueMembers {
    /**
     * The auto key is uniqueid, not a field named id.
     */
    @TableId(type = IdType.AUTO)
    private Long uniqueid;

    private String queueName;

    /**
     * interface is a Java keyword, so the field is named inter and mapped to that column
     * explicitly.
     */
    @TableField("interface")
    private String inter;

    private Integer penalty;

    private Integer paused;
}
