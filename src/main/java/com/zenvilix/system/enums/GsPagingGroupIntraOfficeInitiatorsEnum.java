/*
 * Who inside the office may start a paging group call. MyBatis-Plus stores each constant as its
 * code, and Jackson writes it the same way.
 */
package com.zenvilix.system.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * 寻呼组局内发起方类型
 */
public enum GsPagingGroupIntraOfficeInitiatorsEnum {
    INTRA_OFFICE_INITIATORS_NONE("none"),
    INTRA_OFFICE_INITIATORS_ALL_USERS("allUsers"),
    INTRA_OFFICE_INITIATORS_SPECIFIED_USERS("specifiedUsers");

    @EnumValue
    @JsonValue
    private final String code;

    GsPagingGroupIntraOfficeInitiatorsEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
