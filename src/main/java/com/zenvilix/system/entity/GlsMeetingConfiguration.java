/*
 * Single global conference row giving the dial-in number and the member cap; maxMembers is a boxed
 * Integer, so an unset value reads as null, not 0.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 会议配置（单行全局配置） gls_meeting_configuration
 */
@Data
@TableName("gls_meeting_configuration")
public class GlsMeetingConfiguration {
    /**
     * Assigned by the database on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 会议接入号 */
    private String accessNumber;

    /** 每个会议的最大成员数 */
    private Integer maxMembers;
}
