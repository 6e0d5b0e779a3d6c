/*
 * Maps one key of an auto-attendant menu tree. parentId links the row to its parent's menuId, and
 * digit, menuType, extensionMode, audio and number describe the key.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 自动总机按键
 */
@Data
@TableName("tm_automatic_menu")
public class TmAutomaticMenu {
    /**
     * The database fills menuId by auto-increment, and child keys copy it into their parentId.
     */
    @TableId(type = IdType.AUTO)
    private Long menuId;

    /** 父按键，0 为一级按键 */
    private Long parentId;

    /** 按键 */
    private String digit;

    /** 按键类型，见 AutomaticType */
    private String menuType;

    /** 分机直拨，见 AutomaticType */
    private String extensionMode;

    /** 语音 */
    private String audio;

    /** 转接号码 */
    private String number;
}
