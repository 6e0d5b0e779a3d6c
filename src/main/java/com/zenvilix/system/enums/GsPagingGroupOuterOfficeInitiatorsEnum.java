/*
 * Who outside the office may start a paging group call. MyBatis-Plus stores each constant as its
 * code, and Jackson writes it the same way.
 */
package com.zenvilix.system.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 寻呼组局外发起方类型
 */
public enum GsPagingGroupOuterOfficeInitiatorsEnum {
    OUTER_OFFICE_INITIATORS_NONE("none"),
    OUTER_OFFICE_INITIATORS_ALL_USERS("allUsers"),
    OUTER_OFFICE_INITIATORS_SPECIFIED_USERS("specifiedUsers");

    @EnumValue
    @JsonValue
    private final String code;

    GsPagingGroupOuterOfficeInitiatorsEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
