/*
 * Route description built for the front-end router, nesting child routes of the same type.
 */
package com.zenvilix.system.domain.vo;

import java.util.List;

import lombok.Data;

/**
 * 路由配置信息
 */
@Data
public class RouterVo {
    /** 路由名字 */
    private String name;

    /** 路由地址 */
    private String path;

    /** 是否隐藏路由 */
    private boolean hidden;

    /** 组件地址 */
    private String component;

    /** 其他元素：title、icon */
    private MetaVo meta;

    /** 子路由 */
    private List<RouterVo> children;

    @Data
    public static class MetaVo {
        private final String title;

        private final String icon;
    }
}
