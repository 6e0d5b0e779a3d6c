/*
 * Plain holder of license values with no table mapping; every field is a string, so counts such as
 * lsrUserNum must be parsed before numeric use.
 */
package com.zenvilix.system.entity;

import lombok.Data;

/**
 * 许可证：用户数、会议数、话务台数、信箱数等，由芯片验签
 */
@Data
public class License {
    private String version;

    /** 设备序列号 */
    private String esn;

    /** 到期日 yyyy-MM-dd */
    private String expiration;

    private String lsrUserNum;

    private String lsrConfCount;

    private String lsrConsoleCount;

    private String lsrMailCount;

    /** 签名 */
    private String sign;
}
