package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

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
}
