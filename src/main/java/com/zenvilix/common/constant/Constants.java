package com.zenvilix.common.constant;

import java.util.List;

/**
 * 通用常量信息
 */
public class Constants {
    /** 验证码有效期（分钟） */
    public static final Integer CAPTCHA_EXPIRATION = 2;

    /** 验证码 redis key */
    public static final String CAPTCHA_CODE_KEY = "captcha_codes:";

    /** 登录用户 redis key */
    public static final String LOGIN_TOKEN_KEY = "login_tokens:";

    /** 防重提交 redis key */
    public static final String REPEAT_SUBMIT_KEY = "repeat_submit:";

    /** 令牌前缀 */
    public static final String TOKEN_PREFIX = "Bearer ";

    /** 令牌中的用户标识 */
    public static final String LOGIN_USER_KEY = "login_user_key";

    /** 登录成功 */
    public static final String SUCCESS = "0";

    /** 登录失败 */
    public static final String FAIL = "1";

    /** 可上传的语音文件扩展名（小写） */
    public static final List<String> VOICE_TYPES = List.of("wav");
}
