/*
 * Maps one PBX group number. UmPbxGroupConfig rows refer to it by groupNumber, not by id.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 小交群组号 um_pbx_group_number
 */
@Data
@TableName("um_pbx_group_number")
public class UmPbxGroupNumber {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private Long groupNumber;
}
