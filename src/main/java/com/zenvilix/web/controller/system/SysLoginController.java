/*
 * Handles login and the session data a client fetches after it. POST /login trades credentials for
 * a token, getInfo reports the current user with roles and permissions, and getRouters returns
 * that user's menu routes. The later calls depend on the token from login, since both resolve the
 * user through TokenService from the current request. Login also reports the deployment mode taken
 * from the master-slave record, and a GET on /login only redirects to the site root.
 */
package com.zenvilix.web.controller.system;

import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.domain.entity.SysUser;
import com.zenvilix.common.core.domain.model.LoginBody;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.common.utils.ServletUtils;
import com.zenvilix.framework.web.service.SysLoginService;
import com.zenvilix.framework.web.service.SysPermissionService;
import com.zenvilix.framework.web.service.TokenService;
import com.zenvilix.system.domain.vo.RouterVo;
import com.zenvilix.system.entity.SysMasterSlave;
import com.zenvilix.system.service.ISysMenuService;
import com.zenvilix.system.service.SysMasterSlaveService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "登录验证")
@RestController
public class SysLoginController {

    private final TokenService tokenService;
    private final ISysMenuService menuService;
    private final SysLoginService loginService;
    private final SysPermissionService permissionService;
    private final SysMasterSlaveService sysMasterSlaveService;

    /**
     * All five collaborators arrive through constructor injection and are kept in final fields.
     */
    @Autowired
    public SysLoginController(TokenService tokenService, ISysMenuService menuService, SysLoginService loginService,
                              SysPermissionService permissionService, SysMasterSlaveService sysMasterSlaveService) {
        this.tokenService = tokenService;
        this.menuService = menuService;
        this.loginService = loginService;
        this.permissionService = permissionService;
        this.sysMasterSlaveService = sysMasterSlaveService;
    }

    @ApiOperation("登录")
    @PostMapping("/login")
    public AjaxResult<HashMap<String, String>> login(@ApiParam("登录信息") @RequestBody LoginBody loginBody) {
        // The token is obtained first; if login throws, the master-slave lookup never runs and no
        // response data is built.
        String token = loginService.login(loginBody);
        HashMap<String, String> data = new HashMap<>();
        data.put("token", token);

        // Mode stays an empty string when no master-slave record is returned, so the response
        // always carries both the token and mode keys.
        String mode = "";
        SysMasterSlave sysMasterSlave = sysMasterSlaveService.getMasterSlave();
        if (ObjectUtils.isNotEmpty(sysMasterSlave)) {
            mode = sysMasterSlave.getType();
        }
        data.put("mode", mode);
        return AjaxResult.success(data);
    }

    @ApiOperation("登录页刷新")
    @GetMapping("/login")
    public void login(HttpServletResponse response) throws IOException {
        response.sendRedirect("/");
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    @ApiOperation("获取用户信息")
    @GetMapping("getInfo")
    public AjaxResult<Map<String, Object>> getInfo() {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        SysUser user = loginUser.getUser();
        // 角色集合
        Set<String> roles = new HashSet<>();
        // 权限集合
        Set<String> permissions = new HashSet<>();
        // Roles and permissions are looked up only when isUscaleAdmin returns true; for any other
        // user both stay empty sets, yet their keys are still present in the response.
        if (user.isUscaleAdmin()) {
            roles = permissionService.getRolePermission(user);
            permissions = permissionService.getMenuPermission(user);
        }

        Map<String, Object> data = new HashMap<>();
        data.put("user", user);
        data.put("roles", roles);
        data.put("permissions", permissions);
        return AjaxResult.success(data);
    }

    /**
     * 获取路由信息
     *
     * @return 路由信息
     */
    @ApiOperation("获取路由信息")
    @GetMapping("/getRouters")
    public AjaxResult<List<RouterVo>> getRouters() {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        List<RouterVo> menuList = menuService.selectMenuTreeByUser(loginUser);
        return AjaxResult.success(menuList);
    }
}
