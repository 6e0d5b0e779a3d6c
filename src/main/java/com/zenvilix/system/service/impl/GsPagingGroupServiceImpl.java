/*
 * Manages paging groups and the rows that hang off them. deleteByIds runs in one transaction. It
 * first loads the groups to learn their groupId values, then deletes the member and initiator rows
 * tied to those ids, and only then removes the groups, so an exception rolls all three deletions
 * back. getPagingGroupDict passes a dictionary query straight to the mapper.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GsPagingGroupDao;
import com.zenvilix.system.dao.GsPagingGroupInitiatorsDao;
import com.zenvilix.system.dao.GsPagingGroupMemberDao;
import com.zenvilix.system.entity.GsPagingGroup;
import com.zenvilix.system.entity.GsPagingGroupInitiators;
import com.zenvilix.system.entity.GsPagingGroupMember;
import com.zenvilix.system.service.GsPagingGroupService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GsPagingGroupServiceImpl extends ServiceImpl<GsPagingGroupDao, GsPagingGroup> implements GsPagingGroupService {
    @Autowired
    private GsPagingGroupMemberDao memberDao;

    @Autowired
    private GsPagingGroupInitiatorsDao initiatorsDao;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteByIds(List<Long> ids) {
        // Child rows refer to the groupId column rather than the primary key, so the groups must
        // be read before they are removed; ids that match no row simply drop out.
        List<Integer> groupIds = listByIds(ids).stream().map(GsPagingGroup::getGroupId).collect(Collectors.toList());
        // When nothing matched, the child deletes are skipped, which keeps an empty list out of
        // the IN conditions.
        if (!groupIds.isEmpty()) {
            memberDao.delete(new LambdaQueryWrapper<GsPagingGroupMember>().in(GsPagingGroupMember::getGroupId, groupIds));
            initiatorsDao.delete(new LambdaQueryWrapper<GsPagingGroupInitiators>().in(GsPagingGroupInitiators::getGroupId, groupIds));
        }
        // Groups are removed last, by the primary keys the caller gave.
        return removeByIds(ids);
    }

    @Override
    public List<Map<String, String>> getPagingGroupDict() {
        return baseMapper.selectPagingGroupDict();
    }
}
