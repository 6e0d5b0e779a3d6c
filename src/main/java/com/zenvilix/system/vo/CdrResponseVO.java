/*
 * Excel export row for call detail records. duration covers the whole call and billsec only the
 * talk time, both in seconds.
 */
package com.zenvilix.system.vo;

import com.alibaba.excel.annotation.ExcelProperty;

import java.util.Date;

import lombok.Data;

/**
 * 话单导出行
 */
@Data
public class CdrResponseVO {
    @ExcelProperty("呼叫时间")
    private Date calldate;

    @ExcelProperty("主叫号码")
    private String src;

    @ExcelProperty("被叫号码")
    private String dst;

    @ExcelProperty("总时长(秒)")
    private Integer duration;

    @ExcelProperty("通话时长(秒)")
    private Integer billsec;

    @ExcelProperty("呼叫结果")
    private String disposition;
}
