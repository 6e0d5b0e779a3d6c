/*
 * Maps one restricted number per gls_call_restriction row, with its restriction type held in an
 * enum column; endAccount is only a request field, is never stored, and is null on rows read back.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.zenvilix.system.enums.GlsCallRestrictionRestrictionTypeEnum;

import lombok.Data;

/**
 * 号码限呼 gls_call_restriction：所有号码同属一种限呼类型（黑名单或白名单）
 */
@Data
@TableName("gls_call_restriction")
public class GlsCallRestriction {
    /**
     * Assigned by the database on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String account;

    /** 新增号码段时的末号码（含），为空时只加 account */
    @TableField(exist = false)
    private String endAccount;

    private GlsCallRestrictionRestrictionTypeEnum restrictionType;
}
