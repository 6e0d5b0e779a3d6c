/*
 * Exposes REST endpoints under /system/api for managing open-API clients, client roles and client
 * permissions. Each endpoint forwards straight to the injected ApiService and wraps the outcome in
 * AjaxResult. List endpoints pass the service's data through AjaxResult.success. Save and remove
 * endpoints return an empty success once the service call finishes, and an exception from the
 * service leaves the handler uncaught. The role and permission dict endpoints serve lists of
 * key-value maps over GET, unlike the list endpoints, which use POST with no request body.
 */
package com.zenvilix.web.controller.system;

import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.api.ClientPermission;
import com.zenvilix.system.service.ApiService;
import com.zenvilix.system.vo.ClientRoleVo;
import com.zenvilix.system.vo.ClientVo;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "OPEN API管理")
@RestController
@RequestMapping("/system/api")
public class SysApiController {

    @Autowired
    private ApiService apiService;

    /**
     * Takes no parameters or body despite being a POST, so each call returns whatever clientList
     * yields, with no filtering done here.
     */
    @PostMapping("client/list")
    public AjaxResult<List<ClientVo>> list() {
        return AjaxResult.success(apiService.clientList());
    }

    @PutMapping("client")
    public AjaxResult<Object> saveClient(@RequestBody ClientVo clientVo) {
        apiService.saveClient(clientVo);
        return AjaxResult.success();
    }

    /**
     * Client ids bind as raw String path segments, whereas the role and permission ids below must
     * parse as Long before the service is reached.
     */
    @DeleteMapping("client/{id}")
    public AjaxResult<Object> removeClient(@PathVariable String id) {
        apiService.removeClient(id);
        return AjaxResult.success();
    }

    @PostMapping("role/list")
    public AjaxResult<List<ClientRoleVo>> roleList() {
        return AjaxResult.success(apiService.roleList());
    }

    @PutMapping("role")
    public AjaxResult<Object> saveRole(@RequestBody ClientRoleVo clientRoleVo) {
        apiService.saveRole(clientRoleVo);
        return AjaxResult.success();
    }

    @DeleteMapping("role/{id}")
    public AjaxResult<Object> removeRole(@PathVariable Long id) {
        apiService.removeRole(id);
        return AjaxResult.success();
    }

    @PostMapping("permission/list")
    public AjaxResult<List<ClientPermission>> permissionList() {
        return AjaxResult.success(apiService.permissionList());
    }

    /**
     * The posted permission entity goes to saveClientPermission unchanged, and no validation
     * happens in this handler.
     */
    @PutMapping("permission")
    public AjaxResult<Object> savePermission(@RequestBody ClientPermission clientPermission) {
        apiService.saveClientPermission(clientPermission);
        return AjaxResult.success();
    }

    @DeleteMapping("permission/{id}")
    public AjaxResult<Object> removePermission(@PathVariable Long id) {
        apiService.removeClientPermission(id);
        return AjaxResult.success();
    }

    @GetMapping("role/dict")
    public AjaxResult<List<Map<String, Object>>> roleDict() {
        return AjaxResult.success(apiService.roleDict());
    }

    @GetMapping("permission/dict")
    public AjaxResult<List<Map<String, Object>>> permissionDict() {
        return AjaxResult.success(apiService.permissionDict());
    }
}
