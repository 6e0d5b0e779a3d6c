/*
 * Request body of a login: the credentials plus the captcha answer and its key.
 */
package com.zenvilix.common.core.domain.model;

import lombok.Data;

/**
 * 用户登录对象
 */
@Data
public class LoginBody {
    private String username;

    private String password;

    /** 验证码 */
    private String code;

    /** 验证码的唯一标识 */
    private String uuid;
}
