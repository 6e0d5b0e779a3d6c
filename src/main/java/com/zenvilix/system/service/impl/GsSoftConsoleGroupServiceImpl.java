/*
 * Creates and deletes soft console groups and keeps their members and queue entries in step.
 * create rejects a group number that is already in use. deleteByIds runs in one transaction: for
 * each group it deletes the member rows and the queue with that group's number, then it removes
 * the groups by primary key.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.dao.GsSoftConsoleGroupDao;
import com.zenvilix.system.dao.GsSoftConsoleGroupMemberDao;
import com.zenvilix.system.entity.GsSoftConsoleGroup;
import com.zenvilix.system.entity.GsSoftConsoleGroupMember;
import com.zenvilix.system.service.IGsSoftConsoleGroupService;
import com.zenvilix.system.service.QueueMembersService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GsSoftConsoleGroupServiceImpl extends ServiceImpl<GsSoftConsoleGroupDao, GsSoftConsoleGroup> implements IGsSoftConsoleGroupService {
    @Autowired
    private GsSoftConsoleGroupMemberDao memberDao;

    @Autowired
    private QueueMembersService queueMembersService;

    @Override
    public AjaxResult<Void> create(GsSoftConsoleGroup group) {
        // Uniqueness is checked on group number, the key that members and queues use, not on
        // primary key; the number is also passed into the localized message.
        if (count(new LambdaQueryWrapper<GsSoftConsoleGroup>().eq(GsSoftConsoleGroup::getGroupNumber, group.getGroupNumber())) > 0) {
            return AjaxResult.error(MessageUtils.message("groupService.number.exists", group.getGroupNumber()));
        }
        // A save that returns false becomes a generic error result rather than an exception.
        return save(group) ? AjaxResult.success() : AjaxResult.error();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteByIds(List<Long> ids) {
        // Groups are loaded first because the child rows are keyed by group number, which only the
        // loaded row supplies; unknown ids are skipped.
        for (GsSoftConsoleGroup group : listByIds(ids)) {
            memberDao.delete(new LambdaQueryWrapper<GsSoftConsoleGroupMember>()
                    .eq(GsSoftConsoleGroupMember::getGroupNumber, group.getGroupNumber()));
            // The queue name must match the one that member create builds: CONSOLE_GROUP plus the
            // group number.
            queueMembersService.deleteQueue(QueueMembersService.CONSOLE_GROUP + group.getGroupNumber());
        }
        return removeByIds(ids);
    }
}
