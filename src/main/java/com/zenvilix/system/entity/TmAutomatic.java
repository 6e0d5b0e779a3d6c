/*
 * Maps one auto attendant: its name, console number, time segment index and greeting audio. menuId
 * holds the key of its first-level key row in tm_automatic_menu.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 自动总机
 */
@Data
@TableName("tm_automatic")
public class TmAutomatic {
    /**
     * automaticId is the key, and the database fills it by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long automaticId;

    /** 名称 */
    private String automaticName;

    /** 控制号 */
    private String consoleNumber;

    /** 时间段索引 */
    private String timeSegment;

    /** 欢迎语音 */
    private String audio;

    /** 脚本：一级按键的 menuId */
    private Long menuId;
}
