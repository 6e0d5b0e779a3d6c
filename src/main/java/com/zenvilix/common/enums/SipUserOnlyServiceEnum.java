/*
 * Code strings for the one-number service: where a bound terminal lives and how long a binding is
 * valid.
 */
package com.zenvilix.common.enums;

/**
 * 一号通：绑定终端的属性与有效期编码
 */
public enum SipUserOnlyServiceEnum {
    /** 局内终端，terminalNumber 存设备ID */
    BOUND_TERMINAL_ATTRIBUTES_INTRA("intra"),
    /** 有效期：始终有效（绑定本机的记录） */
    VALIDITY_PERIOD_DEFAULT("all");

    private final String code;

    SipUserOnlyServiceEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
