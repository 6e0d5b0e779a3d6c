/*
 * Keys that name each item of license information: the user, mailbox, conference and console
 * counts, the license number, the esn and the expiration.
 */
package com.zenvilix.system.enums;

/**
 * 许可证信息中各项的键
 */
public enum LicenseEnum {
    LSR_USER_NUM("lsrUserNum"),
    LSR_MAIL_COUNT("lsrMailCount"),
    LSR_CONF_COUNT("lsrConfCount"),
    LSR_CONSOLE_COUNT("lsrConsoleCount"),
    LICENSE_NO("licenseNo"),
    ESN("esn"),
    EXPIRATION("expiration");

    private final String code;

    LicenseEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
