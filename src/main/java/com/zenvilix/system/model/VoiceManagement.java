/*
 * MyBatis-Plus entity for table voice_management. Each row is one uploaded prompt file with its
 * type, language, name, path, size and update time.
 */
package com.zenvilix.system.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 语音提示文件：每种类型、每种语言一个
 */
@Data
@TableName("voice_management")
public class VoiceManagement {
    /**
     * The database assigns this auto-increment key on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 语音类型：moh、g-register-no-reply-callback、g-callback-on-no_reply */
    private String typeCode;

    /** 语言（moh 为空） */
    private String language;

    /** 上传时的文件名 */
    private String fileName;

    /** 文件在设备上的路径 */
    private String filePath;

    /** 文件大小（字节） */
    private String fileSize;

    private Date updateTime;
}
