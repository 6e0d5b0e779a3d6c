/*
 * Records one uploaded script file: its original name, stored path, type, size and download URL.
 * fileSize is a string, so 2048 bytes is stored as "2048".
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 脚本管理：加载的脚本文件
 */
@Data
@TableName("sm_script_manage")
public class SmScriptManage {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 原文件名 */
    private String fileName;

    /** 存储名：/profile/upload/日期/新名 */
    private String encodeName;

    private String scriptType;

    /** 字节数 */
    private String fileSize;

    /**
     * Kept apart from encodeName, the stored path.
     */
    private String downloadUrl;
}
