/*
 * MyBatis-Plus entity for sys_menu rows. The children list lets the flat rows returned by
 * SysMenuDao be assembled into a tree.
 */
package com.zenvilix.system.domain;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 菜单权限表 sys_menu
 */
@Data
@TableName("sys_menu")
public class SysMenu {
    @TableId
    private Long menuId;

    private String menuName;

    /**
     * Holds the menuId of the parent menu.
     */
    private Long parentId;

    /**
     * Sort position among siblings; the SysMenuDao tree query orders by it after parent_id.
     */
    private Integer orderNum;

    /** 路由地址 */
    private String path;

    /** 组件路径 */
    private String component;

    /** 类型（M目录 C菜单 F按钮） */
    private String menuType;

    /** 显示状态（0显示 1隐藏） */
    private String visible;

    /** 权限字符串 */
    private String perms;

    private String icon;

    /**
     * Not a table column. It starts as an empty list so tree building can add children without a
     * null check.
     */
    @TableField(exist = false)
    private List<SysMenu> children = new ArrayList<>();
}
