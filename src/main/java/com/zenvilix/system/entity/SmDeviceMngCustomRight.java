/*
 * Stores one custom device-management right per row as a name and value pair, both text, under a
 * database-assigned key.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 设备管理：自定义权限（名称与取值）
 */
@Data
@TableName("sm_device_mng_custom_right")
public class SmDeviceMngCustomRight {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 权限名称 */
    private String rightName;

    /** 权限取值 */
    private String rightValue;
}
