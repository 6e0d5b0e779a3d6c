/*
 * Manages API clients, client roles, permissions and the role-permission link table through four
 * DAOs. Client, role and permission saves are upserts: they update by id when one is given, and
 * insert when it is missing or no row was updated. Removing a role or permission deletes its link
 * rows in the same transaction. Role listing joins links in memory, and the dict methods turn
 * roles and permissions into dictValue/dictLabel maps.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.common.utils.uuid.IdUtils;
import com.zenvilix.system.dao.ClientDao;
import com.zenvilix.system.dao.ClientPermissionDao;
import com.zenvilix.system.dao.ClientRoleDao;
import com.zenvilix.system.dao.ClientRolePermissionDao;
import com.zenvilix.system.entity.api.Client;
import com.zenvilix.system.entity.api.ClientPermission;
import com.zenvilix.system.entity.api.ClientRole;
import com.zenvilix.system.entity.api.ClientRolePermission;
import com.zenvilix.system.service.ApiService;
import com.zenvilix.system.vo.ClientRoleVo;
import com.zenvilix.system.vo.ClientVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ApiServiceImpl implements ApiService {
    @Autowired
    private ClientDao clientDao;

    @Autowired
    private ClientRoleDao clientRoleDao;

    @Autowired
    private ClientPermissionDao clientPermissionDao;

    @Autowired
    private ClientRolePermissionDao clientRolePermissionDao;

    @Override
    public List<ClientVo> clientList() {
        return clientDao.selectClientList();
    }

    @Override
    public void saveClient(ClientVo clientVo) {
        Client client = new Client();
        BeanUtils.copyProperties(clientVo, client);
        // A blank client id marks a new client: it gets a fresh simple UUID and skips the update.
        // A given id is tried as an update first; if no row matched, execution falls through and
        // inserts under that same id.
        if (StringUtils.isBlank(client.getClientId())) {
            client.setClientId(IdUtils.simpleUUID());
        } else if (clientDao.updateById(client) > 0) {
            return;
        }
        // Only the insert path reaches here, so a generated secret is given to new clients only.
        if (StringUtils.isBlank(client.getClientSecret())) {
            client.setClientSecret(IdUtils.simpleUUID());
        }
        clientDao.insert(client);
    }

    @Override
    public void removeClient(String id) {
        clientDao.deleteById(id);
    }

    @Override
    public List<ClientRoleVo> roleList() {
        // One query loads every link row, grouped as role id to its permission ids, so no per-role
        // query is needed; for example, links (1,3) and (1,5) give 1 mapped to [3, 5].
        Map<Long, List<Long>> permissions = clientRolePermissionDao.selectList(null).stream()
                .collect(Collectors.groupingBy(ClientRolePermission::getRoleId,
                        Collectors.mapping(ClientRolePermission::getPermissionId, Collectors.toList())));
        return clientRoleDao.selectList(null).stream().map(role -> {
            ClientRoleVo vo = new ClientRoleVo();
            vo.setId(role.getId());
            vo.setRoleName(role.getRoleName());
            // A role with no links gets an empty list rather than null.
            vo.setPermissionIds(permissions.getOrDefault(role.getId(), new ArrayList<>()));
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public void saveRole(ClientRoleVo clientRoleVo) {
        ClientRole role = new ClientRole();
        role.setId(clientRoleVo.getId());
        role.setRoleName(clientRoleVo.getRoleName());
        // A null id or an id matching no row leads to insert. The link rows below use
        // role.getId(), so they rely on insert filling in the generated key.
        if (role.getId() == null || clientRoleDao.updateById(role) == 0) {
            clientRoleDao.insert(role);
        }
        // A null permission list leaves the current links untouched, while an empty one removes
        // them all. Otherwise the links are replaced, so ids [3, 5] leave exactly those two.
        if (clientRoleVo.getPermissionIds() != null) {
            clientRolePermissionDao.delete(new LambdaQueryWrapper<ClientRolePermission>()
                    .eq(ClientRolePermission::getRoleId, role.getId()));
            for (Long permissionId : clientRoleVo.getPermissionIds()) {
                ClientRolePermission link = new ClientRolePermission();
                link.setRoleId(role.getId());
                link.setPermissionId(permissionId);
                clientRolePermissionDao.insert(link);
            }
        }
    }

    @Override
    @Transactional
    public void removeRole(Long id) {
        // The role and its links are deleted in one transaction, so a runtime exception in either
        // step rolls both back.
        clientRoleDao.deleteById(id);
        clientRolePermissionDao.delete(new LambdaQueryWrapper<ClientRolePermission>()
                .eq(ClientRolePermission::getRoleId, id));
    }

    @Override
    public List<ClientPermission> permissionList() {
        return clientPermissionDao.selectList(null);
    }

    @Override
    public void saveClientPermission(ClientPermission clientPermission) {
        // Same upsert rule as roles: a null id or no updated row means insert.
        if (clientPermission.getId() == null || clientPermissionDao.updateById(clientPermission) == 0) {
            clientPermissionDao.insert(clientPermission);
        }
    }

    @Override
    @Transactional
    public void removeClientPermission(Long id) {
        clientPermissionDao.deleteById(id);
        clientRolePermissionDao.delete(new LambdaQueryWrapper<ClientRolePermission>()
                .eq(ClientRolePermission::getPermissionId, id));
    }

    @Override
    public List<Map<String, Object>> roleDict() {
        return clientRoleDao.selectList(null).stream().map(role -> dict(role.getId(), role.getRoleName()))
                .collect(Collectors.toList());
    }

    @Override
    public List<Map<String, Object>> permissionDict() {
        return clientPermissionDao.selectList(null).stream().map(p -> dict(p.getId(), p.getName()))
                .collect(Collectors.toList());
    }

    private static Map<String, Object> dict(Object value, String label) {
        Map<String, Object> item = new HashMap<>(2);
        item.put("dictValue", value);
        item.put("dictLabel", label);
        return item;
    }
}
