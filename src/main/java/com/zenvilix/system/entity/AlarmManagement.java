/*
 * MyBatis-Plus entity for alarm_management rows, exported to Excel without the surrogate id.
 */
package com.zenvilix.system.entity;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 告警（由 PBX 写入，控制台确认、清除、备注）
 */
@Data
@TableName("alarm_management")
public class AlarmManagement {
    /**
     * Auto-increment surrogate key, separate from alarmId; ExcelIgnore keeps it out of exports.
     */
    @TableId(type = IdType.AUTO)
    @ExcelIgnore
    private Long id;

    /** 告警编号，见 AlarmEnum.AlarmParameter */
    @ExcelProperty("告警编号")
    private Long alarmId;

    @ExcelProperty("告警名称")
    private String alarmName;

    /** 告警级别，见 AlarmEnum.AlarmOption */
    @ExcelProperty("告警级别")
    private String alarmLevel;

    @ExcelProperty("告警内容")
    private String alarmContent;

    /**
     * alarmTime is a Date, while confirmTime and clearTime below are plain strings. The three are
     * therefore stored and exported in different forms, and any comparison between them must
     * convert first.
     */
    @ExcelProperty("告警时间")
    private Date alarmTime;

    /** 状态，见 AlarmEnum.AlarmOption */
    @ExcelProperty("状态")
    private String alarmStatus;

    @ExcelProperty("确认时间")
    private String confirmTime;

    @ExcelProperty("清除时间")
    private String clearTime;

    @ExcelProperty("备注")
    private String remark;
}
