/*
 * Filters for listing SIP users, including POTS fields and an extension state.
 */
package com.zenvilix.system.model.sip;

import lombok.Data;

/**
 * SIP用户列表查询条件
 */
@Data
public class QuerySip {
    /** 号码范围 */
    private String startNum;

    /**
     * Upper bound that pairs with startNum.
     */
    private String endNum;

    private String callSourceNo;

    private String deviceType;

    /** POTS 用户：号码、槽位 */
    private String number;

    private String slot;

    /** 分机状态（Redis 中的状态值） */
    private Integer userStatus;
}
