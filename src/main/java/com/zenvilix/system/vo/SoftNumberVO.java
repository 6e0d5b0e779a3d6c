/*
 * Device id of an operator and its console group.
 */
package com.zenvilix.system.vo;

import lombok.Data;

/**
 * 话务员的设备ID 与所在话务台组
 */
@Data
public class SoftNumberVO {
    private String deviceId;

    private String consoleGroup;
}
