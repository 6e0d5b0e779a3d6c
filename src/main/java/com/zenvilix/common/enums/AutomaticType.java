/*
 * Pairs code strings, read by getCode, with display text from getInfo. The two constants cover
 * unrelated settings: a menu key type and the direct-dial switch.
 */
package com.zenvilix.common.enums;

/**
 * 自动总机按键类型与分机直拨开关
 */
public enum AutomaticType {
    /** 语音菜单：可挂下级按键 */
    VIDEOMENU("1", "语音菜单"),
    /** 分机直拨关闭 */
    EXTENSION_MODE_OFF("0", "分机直拨关闭");

    private final String code;

    private final String info;

    AutomaticType(String code, String info) {
        this.code = code;
        this.info = info;
    }

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
