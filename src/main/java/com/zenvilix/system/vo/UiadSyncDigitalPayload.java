/*
 * Slot configuration of an E1 board; digital_channels is keyed by port number 1 to 4.
 */
package com.zenvilix.system.vo;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * E1 板的槽位配置：digital_channels 以端口号 1-4 为键
 */
@Data
public class UiadSyncDigitalPayload {
    private JSONObject digital_channels;
}
