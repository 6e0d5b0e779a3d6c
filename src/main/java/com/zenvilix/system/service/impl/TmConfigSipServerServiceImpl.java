/*
 * Manages SIP server accounts, each tied to an endpoint and auth record that share its username.
 * Saving a new account creates the endpoint through the endpoint service. Saving an existing one
 * keeps its stored username and updates transport and password only when they are given. Deleting
 * removes the endpoint before the account row.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.EndpointsDao;
import com.zenvilix.system.dao.PsAuthsDao;
import com.zenvilix.system.dao.TmConfigSipServerDao;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.PsAuths;
import com.zenvilix.system.entity.TmConfigSipServer;
import com.zenvilix.system.service.IEndpointsService;
import com.zenvilix.system.service.ITmConfigSipServerService;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TmConfigSipServerServiceImpl extends ServiceImpl<TmConfigSipServerDao, TmConfigSipServer>
        implements ITmConfigSipServerService {
    @Autowired
    private EndpointsDao endpointsDao;

    @Autowired
    private PsAuthsDao authsDao;

    @Autowired
    private IEndpointsService endpointsService;

    @Override
    public IPage<TmConfigSipServer> getList(TmConfigSipServer query, Page<TmConfigSipServer> page) {
        // Username is a LIKE filter and group id an exact one, each added only when set.
        return page(page, new LambdaQueryWrapper<TmConfigSipServer>()
                .like(StringUtils.isNotEmpty(query.getUsername()), TmConfigSipServer::getUsername, query.getUsername())
                .eq(query.getGroupId() != null, TmConfigSipServer::getGroupId, query.getGroupId()));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveOrUpdateTmConfigSipServer(TmConfigSipServer server) {
        // An id with no stored row is handled like a new account.
        TmConfigSipServer origin = server.getId() == null ? null : getById(server.getId());
        String username = origin == null ? server.getUsername() : origin.getUsername();
        // 用户名是终端的键：新增时不能与已有终端重复，修改时不变
        if (StringUtils.isBlank(username) || origin == null && endpointsDao.selectById(username) != null) {
            return false;
        }
        server.setUsername(username);
        Endpoints endpoints = new Endpoints();
        endpoints.setId(username);
        endpoints.setTransport(server.getTransport());
        PsAuths auths = new PsAuths();
        auths.setId(username);
        auths.setPassword(server.getPassword());
        if (origin != null) {
            // A null transport or password leaves that endpoint or auth value as it is.
            if (server.getTransport() != null) {
                endpointsDao.updateById(endpoints);
            }
            if (server.getPassword() != null) {
                authsDao.updateById(auths);
            }
            return updateById(server);
        }
        // The endpoint, created with the password, exists before the account row is saved, and
        // both roll back together on failure.
        endpointsService.createEndpoint(endpoints, server.getPassword());
        return save(server);
    }

    @Override
    public TmConfigSipServer getTmConfigServerById(Long id) {
        return getById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteTmConfigServerById(Long id) {
        TmConfigSipServer server = getById(id);
        // An unknown id returns false and touches nothing.
        if (server == null) {
            return false;
        }
        // The endpoint is deleted by username before the row is removed, in the same transaction.
        endpointsService.deleteEndpoints(Collections.singletonList(server.getUsername()));
        return removeById(id);
    }
}
