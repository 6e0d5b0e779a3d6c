/*
 * Phone book entry; deviceId and status describe the local user with that number, when there is
 * one.
 */
package com.zenvilix.system.vo;

import lombok.Data;

/**
 * 电话簿条目，号码为本局用户时带其设备ID 与分机状态
 */
@Data
public class SsTelephoneBookVo {
    private Long id;

    private String name;

    private String phone;

    private String address;

    private String deviceId;

    private String status;
}
