/*
 * Excel export row for per-operator service statistics; each ExcelProperty sets a column header,
 * and durations are in seconds.
 */
package com.zenvilix.system.tool.excel;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

/**
 * 话务员服务统计的导出行
 */
@Data
public class BusClick {
    @ExcelProperty("话务员号码")
    private String phone;

    @ExcelProperty("服务次数")
    private Long servicesNum;

    @ExcelProperty("未接次数")
    private Long notAnsweredNum;

    @ExcelProperty("振铃时长(秒)")
    private Long ringDuration;

    @ExcelProperty("平均服务时长(秒)")
    private Long avgServiceDuration;

    @ExcelProperty("平均振铃时长(秒)")
    private Long avgRingDuration;
}
