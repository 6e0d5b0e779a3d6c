/*
 * Builds the front-end router tree for a logged-in user from menu rows. The menus are loaded as a
 * flat list, each is linked to its parent through a map keyed by id, and the resulting roots are
 * turned into router objects recursively.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.core.domain.entity.SysUser;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.system.dao.SysMenuDao;
import com.zenvilix.system.domain.SysMenu;
import com.zenvilix.system.domain.vo.RouterVo;
import com.zenvilix.system.service.ISysMenuService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 菜单 业务层处理
 */
@Service
public class SysMenuServiceImpl implements ISysMenuService {
    @Autowired
    private SysMenuDao menuDao;

    @Override
    public List<RouterVo> selectMenuTreeByUser(LoginUser loginUser) {
        SysUser user = loginUser.getUser();
        // Users for whom isUscaleAdmin is false get no menus.
        if (!user.isUscaleAdmin()) {
            return Collections.emptyList();
        }
        // Super admins get every menu of type M or C, ordered by parent and then order number;
        // other users get the menus the DAO returns for their user id.
        List<SysMenu> menus = user.isSuperAdmin()
                ? menuDao.selectList(new LambdaQueryWrapper<SysMenu>().in(SysMenu::getMenuType, "M", "C")
                        .orderByAsc(SysMenu::getParentId, SysMenu::getOrderNum))
                : menuDao.selectMenuTreeByUserId(user.getUserId());
        // Keyed by menu id in load order; for a duplicate id the first row is kept.
        Map<Long, SysMenu> byId = menus.stream()
                .collect(Collectors.toMap(SysMenu::getMenuId, m -> m, (a, b) -> a, LinkedHashMap::new));
        List<SysMenu> roots = new ArrayList<>();
        for (SysMenu menu : menus) {
            // A menu whose parent is not among the loaded menus becomes a root. Children are
            // appended to their parent in load order.
            SysMenu parent = byId.get(menu.getParentId());
            if (parent == null) {
                roots.add(menu);
            } else {
                parent.getChildren().add(menu);
            }
        }
        return buildRouters(roots);
    }

    private List<RouterVo> buildRouters(List<SysMenu> menus) {
        List<RouterVo> routers = new ArrayList<>();
        for (SysMenu menu : menus) {
            RouterVo router = new RouterVo();
            router.setName(menu.getPath());
            // Only menus with parent id 0 get a leading slash, so the path system becomes /system,
            // while a child keeps its relative path.
            router.setPath(menu.getParentId() == 0 ? "/" + menu.getPath() : menu.getPath());
            // A visible value of 1 marks the route as hidden.
            router.setHidden("1".equals(menu.getVisible()));
            router.setComponent(menu.getComponent());
            router.setMeta(new RouterVo.MetaVo(menu.getMenuName(), menu.getIcon()));
            if (!menu.getChildren().isEmpty()) {
                router.setChildren(buildRouters(menu.getChildren()));
            }
            routers.add(router);
        }
        return routers;
    }
}
