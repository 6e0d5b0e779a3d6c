/*
 * Names the items stored in sys_config_info. getCode returns the item name string.
 */
package com.zenvilix.system.enums;

/**
 * sys_config_info 中的配置项名
 */
public enum SysConfigInfoEnum {
    /** 语音提示的语言 */
    LANGUAGE("language");

    private final String code;

    SysConfigInfoEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
