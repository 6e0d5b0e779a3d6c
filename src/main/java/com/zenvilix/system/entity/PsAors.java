/*
 * Maps one ps_aors row; INPUT generates nothing, so the id must be set before insert.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * PBX 的终端注册地址 ps_aors
 */
@Data
@TableName("ps_aors")
public class PsAors {
    @TableId(type = IdType.INPUT)
    private String id;

    /**
     * Boxed, so null when the column is empty.
     */
    private Integer maxContacts;

    /** 静态联系地址（对端为固定地址的SIP中继） */
    private String contact;
}
