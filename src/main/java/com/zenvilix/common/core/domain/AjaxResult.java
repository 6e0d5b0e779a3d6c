/*
 * A uniform response envelope with a numeric code, a message and a typed payload. The static
 * factories set code to SUCCESS (200) or ERROR (500), unless error(int, String) supplies another
 * code. When no message is given, they fill it from MessageUtils in the current request's
 * language. Lombok adds the getters, setters, equals and toString.
 */
package com.zenvilix.common.core.domain;

import com.zenvilix.common.utils.MessageUtils;

import lombok.Data;

/**
 * 操作消息提醒
 */
@Data
public class AjaxResult<T> {
    public static final int SUCCESS = 200;

    public static final int ERROR = 500;

    public Integer code;

    public String msg;

    public T data;

    public AjaxResult() {
    }

    public AjaxResult(Integer code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * 按名称取 code、msg 或 data
     */
    public Object get(String key) {
        // Map-style access for callers that read the result by name; an unknown key gives null
        // instead of an exception.
        switch (key) {
            case "code":
                return code;
            case "msg":
                return msg;
            case "data":
                return data;
            default:
                return null;
        }
    }

    /**
     * Resolves to success(String), so the localized text lands in msg and data stays null, the
     * same as operateSuccess.
     */
    public static <T> AjaxResult<T> success() {
        return success(MessageUtils.message("operate.success"));
    }

    public static <T> AjaxResult<T> operateSuccess() {
        return new AjaxResult<>(SUCCESS, MessageUtils.message("operate.success"), null);
    }

    public static <T> AjaxResult<T> success(T data) {
        return new AjaxResult<>(SUCCESS, MessageUtils.message("operate.success"), data);
    }

    /**
     * A lone String argument picks this overload over success(T), so it becomes the message. To
     * send a String as data, use success(msg, data).
     */
    public static <T> AjaxResult<T> success(String msg) {
        return new AjaxResult<>(SUCCESS, msg, null);
    }

    public static <T> AjaxResult<T> success(String msg, T data) {
        return new AjaxResult<>(SUCCESS, msg, data);
    }

    public static <T> AjaxResult<T> error() {
        return error(MessageUtils.message("operate.fail"));
    }

    public static <T> AjaxResult<T> error(String msg) {
        return new AjaxResult<>(ERROR, msg, null);
    }

    public static <T> AjaxResult<T> error(int code, String msg) {
        return new AjaxResult<>(code, msg, null);
    }
}
