/*
 * Keeps SIP server groups: a paged list filtered by name, plain save and lookup, a delete that
 * first detaches the group's servers, and a status pass that shows, for each listed group, how
 * many of its servers have a registered contact.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.system.dao.PsContactsDao;
import com.zenvilix.system.dao.TmConfigSipGroupDao;
import com.zenvilix.system.dao.TmConfigSipServerDao;
import com.zenvilix.system.entity.TmConfigSipGroup;
import com.zenvilix.system.entity.TmConfigSipServer;
import com.zenvilix.system.service.ITmConfigSipGroupService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TmConfigSipGroupServiceImpl extends ServiceImpl<TmConfigSipGroupDao, TmConfigSipGroup>
        implements ITmConfigSipGroupService {
    @Autowired
    private TmConfigSipServerDao serverDao;

    @Autowired
    private PsContactsDao contactsDao;

    @Override
    public IPage<TmConfigSipGroup> getList(TmConfigSipGroup query, Page<TmConfigSipGroup> page) {
        // The name filter is a LIKE match and is added only when a name is given; otherwise every
        // group is paged.
        return page(page, new LambdaQueryWrapper<TmConfigSipGroup>()
                .like(StringUtils.isNotEmpty(query.getGroupName()), TmConfigSipGroup::getGroupName, query.getGroupName()));
    }

    @Override
    public boolean saveOrUpdateTmConfigSipGroup(TmConfigSipGroup tmConfigSipGroup) {
        return saveOrUpdate(tmConfigSipGroup);
    }

    @Override
    public TmConfigSipGroup getTmConfigSipGroupById(Long id) {
        return getById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteTmConfigSipGroupById(Long id) {
        // Servers of the group get a null group id before the group row is removed, in one
        // transaction, so no server points at a missing group.
        serverDao.update(null, new LambdaUpdateWrapper<TmConfigSipServer>().set(TmConfigSipServer::getGroupId, null)
                .eq(TmConfigSipServer::getGroupId, id));
        return removeById(id);
    }

    @Override
    public void formatTmConfigSipStatus(TableDataInfo<TmConfigSipGroup> dataTable) {
        // Each listed group costs one server query, and each server costs one contact lookup by
        // its username.
        for (TmConfigSipGroup group : dataTable.getRows()) {
            List<TmConfigSipServer> servers = serverDao.selectList(new LambdaQueryWrapper<TmConfigSipServer>()
                    .eq(TmConfigSipServer::getGroupId, group.getId()));
            long registered = servers.stream().filter(server -> contactsDao.getByEndpoint(server.getUsername()) != null).count();
            // Status reads registered over total: a group with three servers, two of them with
            // contacts, shows 2/3, and a group with no servers shows 0/0.
            group.setStatus(registered + "/" + servers.size());
        }
    }
}
