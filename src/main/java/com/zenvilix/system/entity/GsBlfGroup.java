/*
 * One row per BLF group member: the group name repeats on each member row, pairing a user number
 * with its device ID.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * BLF组：组名与成员号码、设备ID gs_blf_group
 */
@Data
@TableName("gs_blf_group")
public class GsBlfGroup {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Membership goes by this name, so renaming a group touches every member row.
     */
    private String blfGroupName;

    private String userNumber;

    private String deviceId;
}
