/*
 * Maps one caller prefix rule: the prefix and its type, the call source number tied to it, and a
 * number change index.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 主叫字冠配置 tm_caller_prefix_configuration
 */
@Data
@TableName("tm_caller_prefix_configuration")
public class TmCallerPrefixConfiguration {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String prefix;

    private String prefixType;

    /**
     * Kept as text, the same as TmCallSource.callSourceNo.
     */
    private String callSourceNo;

    private Integer numberChangeIndex;
}
