/*
 * Maps one uploaded auto-attendant audio file: its full file name, its name without extension, and
 * its upload time as java.util.Date.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 自动总机语音资源
 */
@Data
@TableName("tm_automatic_resource")
public class TmAutomaticResource {
    /**
     * The database fills this key by auto-increment on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long resourceId;

    /** 文件名 */
    private String resourceName;

    /** 不含扩展名的文件名 */
    private String resourceClass;

    /** 上传时间 */
    private Date resourceDate;
}
