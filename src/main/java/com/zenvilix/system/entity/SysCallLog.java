/*
 * Call log row shared by the table mapping and Excel export, where each @ExcelProperty header
 * becomes a column. lang is only a query input: @ExcelIgnore keeps it out of the export because
 * this class has no @ExcelIgnoreUnannotated, and exist = false keeps it out of SQL.
 */
package com.zenvilix.system.entity;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 呼叫日志 sys_call_log（PBX 核心在日志开关打开时写入）
 */
@Data
@TableName("sys_call_log")
public class SysCallLog {
    /**
     * The database key doubles as the exported sequence column.
     */
    @TableId(type = IdType.AUTO)
    @ExcelProperty("序号")
    private Long id;

    @ExcelProperty("主叫")
    private String caller;

    @ExcelProperty("被叫")
    private String callee;

    /** 日志内容：存消息编码（i18n_lang.code）或原文，查询时按语言译出 */
    @ExcelProperty("内容")
    private String content;

    @ExcelProperty("时间")
    private Date callTime;

    /** 查询语言 zh/en */
    @ExcelIgnore
    @TableField(exist = false)
    private String lang;
}
