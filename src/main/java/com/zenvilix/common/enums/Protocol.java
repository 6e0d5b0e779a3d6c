/*
 * Signalling protocols for packet capture, each with a lower-case code and an upper-case display
 * name. Enum name() still returns the constant's own name, not this field.
 */
package com.zenvilix.common.enums;

/**
 * 信令抓包的协议
 */
public enum Protocol {
    SIP("sip", "SIP"),
    PRA("pra", "PRA"),
    SS7("ss7", "SS7"),
    R2("r2", "R2");

    private final String code;

    private final String name;

    Protocol(String code, String name) {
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
