/*
 * Maps gs_mla: each row pairs a main number with one member device ID, both stored as text, under
 * a database-assigned key.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * MLA：主号码及其设备ID gs_mla
 */
@Data
@TableName("gs_mla")
public class GsMla {
    @TableId(type = IdType.AUTO)
    private Long id;

    private String mainNumber;

    private String memberDeviceId;
}
