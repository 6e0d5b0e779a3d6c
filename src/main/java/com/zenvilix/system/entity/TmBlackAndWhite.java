/*
 * Maps one restricted-call group of tm_black_and_white. The list type and the numbers are plain
 * strings, and the entity itself checks neither.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 黑白名单限呼组：黑名单组内号码禁止呼叫，白名单组内号码允许呼叫
 */
@Data
@TableName("tm_black_and_white")
public class TmBlackAndWhite {
    /**
     * This auto-increment key is separate from the unique groupName.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 组名，唯一 */
    private String groupName;

    /** 名单类型：0 黑名单，1 白名单 */
    private String listType;

    /** 号码，逗号分隔 */
    private String numbers;
}
