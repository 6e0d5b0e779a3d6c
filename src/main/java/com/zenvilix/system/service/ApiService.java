/*
 * Manages OPEN API clients, roles and permissions. Each of the three has list, save and remove
 * methods. The two dictionaries feed the role and permission dropdowns. Clients are removed by a
 * String id, roles and permissions by a Long id.
 */
package com.zenvilix.system.service;

import com.zenvilix.system.entity.api.ClientPermission;
import com.zenvilix.system.vo.ClientRoleVo;
import com.zenvilix.system.vo.ClientVo;

import java.util.List;
import java.util.Map;

/**
 * OPEN API 客户端、角色与权限
 */
public interface ApiService {
    List<ClientVo> clientList();

    /**
     * 无 clientId 时新增并生成 clientId，新增时无密钥则生成密钥
     */
    void saveClient(ClientVo clientVo);

    void removeClient(String id);

    List<ClientRoleVo> roleList();

    /**
     * 保存角色；给出 permissionIds 时替换其权限
     */
    void saveRole(ClientRoleVo clientRoleVo);

    void removeRole(Long id);

    List<ClientPermission> permissionList();

    void saveClientPermission(ClientPermission clientPermission);

    void removeClientPermission(Long id);

    /**
     * 角色下拉：dictValue、dictLabel
     */
    List<Map<String, Object>> roleDict();

    /**
     * 权限下拉：dictValue、dictLabel
     */
    List<Map<String, Object>> permissionDict();
}
