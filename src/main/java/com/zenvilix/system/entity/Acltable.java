/*
 * MyBatis-Plus entity for acltable, one row per address rule. Rows that share a name form one
 * pool. The non-column rules list lets a listing carry all of a pool's permit rules in one object
 * instead of one row per rule.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.List;

import lombok.Data;

/**
 * IP地址池 acltable：name 为地址池索引，sense 为 permit/deny
 */
@Data
@TableName("acltable")
public class Acltable {
    @TableId(type = IdType.AUTO)
    private Long id;

    private String name;

    private String sense;

    private Integer ruleOrder;

    /** 一条地址规则，如 192.168.1.0/255.255.255.0 */
    private String rule;

    /** 列表中同一地址池的全部允许规则 */
    @TableField(exist = false)
    private List<String> rules;
}
