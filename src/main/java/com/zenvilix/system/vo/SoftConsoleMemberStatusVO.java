/*
 * Member of an operator console group with its number, device id and extension state; the all-args
 * constructor takes status first.
 */
package com.zenvilix.system.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 话务台组成员的号码、设备ID 与分机状态
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SoftConsoleMemberStatusVO {
    private String status;

    private String number;

    private String deviceId;
}
