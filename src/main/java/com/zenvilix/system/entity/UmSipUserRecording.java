/*
 * Maps one call recording row and also serves as an EasyExcel export model. Each field marked
 * @ExcelProperty becomes a column headed by its label, while @ExcelIgnore leaves id and
 * recordingFilePath out of the sheet.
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
 * 录音 um_sip_user_recording：由 PBX 写入，文件在 recordingFilePath
 */
@Data
@TableName("um_sip_user_recording")
public class UmSipUserRecording {
    /**
     * The database fills this key by auto-increment, and the key is not exported.
     */
    @TableId(type = IdType.AUTO)
    @ExcelIgnore
    private Long id;

    @ExcelProperty("录音号码")
    private String ownerNumber;

    @ExcelProperty("主叫设备ID")
    private String deviceId;

    @ExcelProperty("被叫设备ID")
    private String calleeDeviceId;

    @ExcelProperty("渠道")
    private String channel;

    /**
     * No date format annotation is set, so the export uses EasyExcel's default Date conversion.
     */
    @ExcelProperty("录音日期")
    private Date recordingDate;

    /** 时长（秒） */
    @ExcelProperty("时长(秒)")
    private Integer recordingTime;

    @ExcelProperty("标签")
    private String label;

    @ExcelProperty("备注")
    private String remark;

    /** 已读 0/1 */
    @ExcelProperty("已读")
    private String isRead;

    @ExcelProperty("文件名")
    private String recordingFileName;

    /**
     * Left out of the sheet, so exports show recordingFileName but not the storage path.
     */
    @ExcelIgnore
    private String recordingFilePath;
}
