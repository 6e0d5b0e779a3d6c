/*
 * MyBatis-Plus entity for cli_param rows, each a named parameter attached to one cli_option node
 * through optionId.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * CLI 命令参数
 */
@Data
@TableName("cli_param")
public class CliParam {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 所属命令树节点 */
    private Long optionId;

    private String paramName;

    /** 取值说明 */
    private String paramValue;
}
