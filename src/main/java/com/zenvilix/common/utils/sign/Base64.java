/*
 * Encodes bytes as standard padded Base64 text with the JDK encoder; null input returns null.
 */
package com.zenvilix.common.utils.sign;

/**
 * Base64工具类
 */
public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] binaryData) {
        return binaryData == null ? null : java.util.Base64.getEncoder().encodeToString(binaryData);
    }
}
