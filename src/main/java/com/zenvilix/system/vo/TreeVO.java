/*
 * File tree node with label, link, icon and a disabled flag, nesting children of the same type.
 */
package com.zenvilix.system.vo;

import java.util.List;

import lombok.Data;

/**
 * 文件树节点
 */
@Data
public class TreeVO {
    private String id;

    private String label;

    private String url;

    private String icon;

    private Boolean disabled;

    private List<TreeVO> children;
}
