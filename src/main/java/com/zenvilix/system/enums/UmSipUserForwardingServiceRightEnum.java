/*
 * On or off right for the forwarding service. The annotated code is both the stored column value
 * and the JSON value.
 */
package com.zenvilix.system.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 前转业务的权限：库中与 JSON 中均为编码
 */
public enum UmSipUserForwardingServiceRightEnum {
    RIGHT_ON("on"),
    RIGHT_OFF("off");

    /**
     * Because of these annotations, renaming a code breaks existing rows and existing clients.
     */
    @EnumValue
    @JsonValue
    private final String code;

    UmSipUserForwardingServiceRightEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
