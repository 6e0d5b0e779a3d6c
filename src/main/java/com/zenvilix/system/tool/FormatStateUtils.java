/*
 * Maps an extension state code to the name of the first ExtensionStateEnum constant whose code
 * equals it; a code with no match comes back unchanged.
 */
package com.zenvilix.system.tool;

import com.zenvilix.system.enums.ExtensionStateEnum;

import java.util.Arrays;

/**
 * 分机状态码（Redis 1 库 extension_state::设备ID 的值）转为状态名称
 */
public class FormatStateUtils {
    private FormatStateUtils() {
    }

    /**
     * 未知的状态码原样返回，无状态为 null
     */
    public static String formatState(String state) {
        return Arrays.stream(ExtensionStateEnum.values()).filter(item -> item.getCode().equals(state))
                .map(ExtensionStateEnum::getName).findFirst().orElse(state);
    }
}
