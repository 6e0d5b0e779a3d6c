/*
 * MyBatis-Plus entity for cli_option rows, which form a tree through parentId; each node has a
 * name and description.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * CLI 命令树节点
 */
@Data
@TableName("cli_option")
public class CliOption {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 父节点，0 为根 */
    private Long parentId;

    private String optionName;

    private String description;
}
