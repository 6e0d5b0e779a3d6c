/*
 * Stores static routes keyed by IP, lists them in ascending IP order and refuses to add a route
 * whose IP already exists.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.StaticRouteDao;
import com.zenvilix.system.model.StaticRoute;
import com.zenvilix.system.service.StaticRouteService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class StaticRouteServiceImpl extends ServiceImpl<StaticRouteDao, StaticRoute> implements StaticRouteService {
    @Override
    public List<StaticRoute> getStaticRouteList() {
        return list(new LambdaQueryWrapper<StaticRoute>().orderByAsc(StaticRoute::getIp));
    }

    @Override
    public boolean deleteStaticRoute(String ip) {
        // The IP is the primary key, so deleting by id removes the route for that address.
        return removeById(ip);
    }

    @Override
    public boolean saveStaticRoute(StaticRoute staticRoute) {
        // An existing IP short-circuits to false without calling save, so a duplicate is refused,
        // not overwritten.
        return getById(staticRoute.getIp()) == null && save(staticRoute);
    }
}
