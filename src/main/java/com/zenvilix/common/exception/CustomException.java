/*
 * An unchecked business error carrying an optional status code. GlobalExceptionHandler sends the
 * message with this code, or with 500 when the code is null.
 */
package com.zenvilix.common.exception;

/**
 * 业务异常，消息直接返回给用户
 */
public class CustomException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final Integer code;

    public CustomException(String message) {
        this(message, null);
    }

    public CustomException(String message, Integer code) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
