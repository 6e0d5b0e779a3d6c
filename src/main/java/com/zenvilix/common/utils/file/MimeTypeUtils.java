package com.zenvilix.common.utils.file;

/**
 * 允许上传的文件扩展名
 */
public class MimeTypeUtils {
    /** 语音 */
    public static final String[] MEDIA_EXTENSION = {"wav"};

    /** 彩铃与等待音乐 */
    public static final String[] RBT_EXTENSION = {"wav"};

    /** 脚本 */
    public static final String[] SCRIPT_TXT = {"txt"};
}
