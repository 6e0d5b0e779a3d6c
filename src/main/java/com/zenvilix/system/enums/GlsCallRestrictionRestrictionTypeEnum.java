/*
 * The enum has no fields, so only the constant name tells the two modes apart.
 */
package com.zenvilix.system.enums;

/**
 * 号码限呼类型：黑名单（表中号码禁止呼叫）或白名单（只允许表中号码呼叫）
 */
public enum GlsCallRestrictionRestrictionTypeEnum {
    BLACKLIST,
    WHITELIST
}
