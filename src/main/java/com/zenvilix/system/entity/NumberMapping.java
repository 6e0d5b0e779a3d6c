/*
 * Pairs an internal number with an external number, one pair per row, both stored as text.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 号码映射 number_mapping：内部号码与外部号码
 */
@Data
@TableName("number_mapping")
public class NumberMapping {
    /**
     * Assigned by the database on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String internalNumber;

    private String externalNumber;
}
