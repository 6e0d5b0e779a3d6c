/*
 * Names the SIP user services and a few related strings, each by code and display name. SIMPLE_
 * constants carry single codes, COMPLEX_ codes appear comma-joined in one field, and GROUP_MLA
 * names a group service. The last two are not services: one is a callee attribute value, and the
 * other is the channel prefix for a PJSIP endpoint, where PJSIP/ followed by 8001 gives
 * PJSIP/8001. Codes are exact strings, so their case and spelling must match what is stored.
 */
package com.zenvilix.common.enums;

/**
 * SIP用户业务：简单业务（simpleBusiness 数组中的编码）、复杂业务（complexBusiness 中逗号分隔的编码）及相关常量
 */
public enum SipUserBusinessEnum {
    SIMPLE_ABSENT_USER("absentUser", "缺席用户"),
    SIMPLE_CLOCK("clock", "闹钟"),
    SIMPLE_DO_NOT_DISTURB("doNotDisturb", "免打扰"),
    SIMPLE_INSERT("insert", "强插"),
    SIMPLE_INSERT_LIMIT("insertLimit", "防强插"),
    SIMPLE_REMOVE("remove", "强拆"),
    SIMPLE_REMOVE_LIMIT("removeLimit", "防强拆"),
    SIMPLE_REPLACE("replace", "强替"),
    SIMPLE_REPLACE_LIMIT("replaceLimit", "防强替"),
    SIMPLE_TELEPHONIST("telephonist", "话务员"),
    /**
     * Unlike the camelCase codes around it, this one is snake_case, the same text as the
     * INSTANT_MEETING key in RedisKeyEnum.
     */
    SIMPLE_INSTANT_MEETING("instant_meeting", "立即式会议"),
    COMPLEX_CALL_OUT_RESTRICTION("callOutRestriction", "呼出限制"),
    COMPLEX_CHANGE_NUMBER("changeNumber", "移机改号"),
    COMPLEX_REPLACE_NUMBER("replaceNumber", "同机改号"),
    COMPLEX_FAX("fax", "传真"),
    COMPLEX_SECRETARY("secretary", "经理秘书"),
    COMPLEX_PBX_GROUP("pbxGroup", "PBX群"),
    COMPLEX_TRUNK_BASED_CALL_TIME_LIMIT("trunkBasedCallTimeLimit", "基于中继的呼叫限时"),
    COMPLEX_FORWARDING_SERVICE("forwardingService", "前转业务"),
    /**
     * Each forwarding condition (unconditional, no reply, busy, offline) has a voicemail variant
     * and a number variant, alongside the umbrella forwardingService code.
     */
    COMPLEX_FORWARDING_UNCONDITIONAL_VOICE_MAILBOX("forwardingUnconditionalVoiceMailbox", "无条件前转语音信箱"),
    COMPLEX_FORWARDING_UNCONDITIONAL_NUMBER("forwardingUnconditionalNumber", "无条件呼叫前转"),
    COMPLEX_FORWARDING_ON_NO_REPLY_VOICE_MAILBOX("forwardingOnNoReplyVoiceMailbox", "无应答前转语音信箱"),
    COMPLEX_FORWARDING_ON_NO_REPLY_NUMBER("forwardingOnNoReplyNumber", "无应答呼叫前转"),
    COMPLEX_FORWARDING_ON_BUSY_VOICE_MAILBOX("forwardingOnBusyVoiceMailbox", "遇忙前转语音信箱"),
    COMPLEX_FORWARDING_ON_BUSY_NUMBER("forwardingOnBusyNumber", "遇忙呼叫前转"),
    COMPLEX_FORWARDING_OFFLINE_VOICE_MAILBOX("forwardingOfflineVoiceMailbox", "离线前转语音信箱"),
    COMPLEX_FORWARDING_OFFLINE_NUMBER("forwardingOfflineNumber", "离线呼叫前转"),
    GROUP_MLA("mla", "MLA"),
    /** 被叫属性：话务台组 */
    CALL_SOFT_CONSOLE_GROUP("softConsoleGroup", "话务台组"),
    /** PJSIP 通道前缀 */
    PJSIP("PJSIP/", "PJSIP");

    private final String code;

    private final String name;

    SipUserBusinessEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
