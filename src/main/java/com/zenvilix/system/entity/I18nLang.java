/*
 * One translated message per row, found by code and lang; the message codes stored in SysCallLog
 * content resolve against it.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 国际化消息
 */
@Data
@TableName("i18n_lang")
public class I18nLang {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 语言 zh/en */
    private String lang;

    /** 消息键 */
    private String code;

    /** 消息 */
    private String val;
}
