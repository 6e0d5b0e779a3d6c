/*
 * Builds the routing tree for the front end from the menus that the logged-in user may see.
 */
package com.zenvilix.system.service;

import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.system.domain.vo.RouterVo;

import java.util.List;

public interface ISysMenuService {
    /**
     * 用户可见菜单的路由树
     */
    List<RouterVo> selectMenuTreeByUser(LoginUser loginUser);
}
