/*
 * Static network routes: a full listing, deletion keyed by an IP string, and an add that skips an
 * already-routed destination.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.model.StaticRoute;

import java.util.List;

public interface StaticRouteService extends IService<StaticRoute> {
    List<StaticRoute> getStaticRouteList();

    boolean deleteStaticRoute(String ip);

    /**
     * 新增静态路由，目的地址已有路由时不新增
     */
    boolean saveStaticRoute(StaticRoute staticRoute);
}
