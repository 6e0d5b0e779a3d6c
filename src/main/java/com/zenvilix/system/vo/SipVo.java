/*
 * Row type for importing and exporting SIP users as a spreadsheet. Each ExcelProperty holds two
 * header keys: a shared title row and a per-column name. These are i18n keys rather than display
 * text. The line field is excluded from the sheet. Every cell is a String, so numeric columns such
 * as the address pool index reach the code as text and need their own parsing.
 */
package com.zenvilix.system.vo;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

/**
 * SIP用户导入导出行：表头两行，首行为标题，次行为列名，均为 i18n_lang 的键，写出时按请求语言翻译
 */
@Data
public class SipVo {
    /** 行号（导入校验提示用） */
    @ExcelIgnore
    private Integer line;

    /**
     * The same title key on every column makes the first header row one title spanning all
     * columns.
     */
    @ExcelProperty({"SipVo.title", "SipVo.number"})
    private String number;

    @ExcelProperty({"SipVo.title", "SipVo.longNumber"})
    private String longNumber;

    @ExcelProperty({"SipVo.title", "SipVo.deviceId"})
    private String deviceId;

    @ExcelProperty({"SipVo.title", "SipVo.deviceType"})
    private String deviceType;

    @ExcelProperty({"SipVo.title", "SipVo.authenticationMode"})
    private String authenticationMode;

    @ExcelProperty({"SipVo.title", "SipVo.ip"})
    private String ip;

    @ExcelProperty({"SipVo.title", "SipVo.password"})
    private String password;

    @ExcelProperty({"SipVo.title", "SipVo.addressPoolType"})
    private String addressPoolType;

    @ExcelProperty({"SipVo.title", "SipVo.addressPoolIndex"})
    private String addressPoolIndex;

    @ExcelProperty({"SipVo.title", "SipVo.userRightLevel"})
    private String userRightLevel;

    @ExcelProperty({"SipVo.title", "SipVo.servicePassword"})
    private String servicePassword;

    @ExcelProperty({"SipVo.title", "SipVo.selfServiceLoginPassword"})
    private String selfServiceLoginPassword;

    @ExcelProperty({"SipVo.title", "SipVo.callSourceNo"})
    private String callSourceNo;

    @ExcelProperty({"SipVo.title", "SipVo.distinctiveRingingTone"})
    private String distinctiveRingingTone;

    @ExcelProperty({"SipVo.title", "SipVo.mediaStreamEncryption"})
    private String mediaStreamEncryption;

    @ExcelProperty({"SipVo.title", "SipVo.transport"})
    private String transport;
}
