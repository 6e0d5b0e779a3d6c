/*
 * Saves a reusable conference template: a name, a subject, the creator's number and a member list
 * such as 8001,8002,8003.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 会议模板：会议主题与成员号码 ss_meeting_template
 */
@Data
@TableName("ss_meeting_template")
public class SsMeetingTemplate {
    /**
     * An Integer key, unlike the Long keys of the other meeting tables.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    private String name;

    private String subject;

    /** 成员号码，逗号分隔 */
    private String members;

    /** 创建者号码 */
    private String creator;
}
