/*
 * Maps each extension state code, held as a string, to its display name.
 */
package com.zenvilix.system.enums;

/**
 * 分机状态：PBX 写入 Redis 的状态码及其名称
 */
public enum ExtensionStateEnum {
    NOT_INUSE("0", "空闲"),
    IN_USE("1", "通话中"),
    BUSY("2", "忙"),
    UNAVAILABLE("4", "离线"),
    RINGING("8", "振铃"),
    RINGINUSE("9", "通话中振铃"),
    /**
     * Combined states add their codes: 17 is HOLD 16 plus IN_USE 1, and 9 is RINGING 8 plus IN_USE
     * 1.
     */
    HOLD("16", "保持"),
    INUSE_HOLD("17", "通话中保持");

    private final String code;

    private final String name;

    ExtensionStateEnum(String code, String name) {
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
