/*
 * Creates, deletes and pages hunt groups. create refuses a group number that is already a local
 * number. deleteByIds removes each group's members and its queue before the group rows, all in one
 * transaction. queryByPage filters by exact group number and sorts by number in ascending order.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.GsHuntGroupDao;
import com.zenvilix.system.dao.GsHuntGroupMemberDao;
import com.zenvilix.system.dao.LocalNumberDao;
import com.zenvilix.system.entity.GsHuntGroup;
import com.zenvilix.system.entity.GsHuntGroupMember;
import com.zenvilix.system.entity.LocalNumber;
import com.zenvilix.system.model.groupService.QueryGsHuntGroup;
import com.zenvilix.system.service.IGsHuntGroupService;
import com.zenvilix.system.service.QueueMembersService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GsHuntGroupServiceImpl extends ServiceImpl<GsHuntGroupDao, GsHuntGroup> implements IGsHuntGroupService {
    @Autowired
    private LocalNumberDao localNumberDao;

    @Autowired
    private GsHuntGroupMemberDao memberDao;

    @Autowired
    private QueueMembersService queueMembersService;

    @Override
    public AjaxResult<Void> create(GsHuntGroup gsHuntGroup) {
        String number = gsHuntGroup.getGroupNumber();
        // The clash check looks only at the local number table.
        if (localNumberDao.selectCount(new LambdaQueryWrapper<LocalNumber>().eq(LocalNumber::getNumber, number)) > 0) {
            return AjaxResult.error(MessageUtils.message("groupService.number.exists", number));
        }
        return save(gsHuntGroup) ? AjaxResult.success() : AjaxResult.error();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteByIds(List<Long> ids) {
        // The groups are loaded first because member rows and queue names are keyed by group
        // number, not by id. Ids that have no row are skipped here.
        for (GsHuntGroup group : listByIds(ids)) {
            memberDao.delete(new LambdaQueryWrapper<GsHuntGroupMember>()
                    .eq(GsHuntGroupMember::getGroupNumber, group.getGroupNumber()));
            // The queue name is built the same way as when a member is added, so it matches the
            // queue that was created then.
            queueMembersService.deleteQueue(QueueMembersService.HUNT_GROUP + group.getGroupNumber());
        }
        // Returns true when at least one group row was removed, and false otherwise.
        return removeByIds(ids);
    }

    @Override
    public IPage<GsHuntGroup> queryByPage(Page<GsHuntGroup> page, QueryGsHuntGroup query) {
        // isNotEmpty applies the filter to a whitespace-only number as well, matching it exactly,
        // whereas an empty or null number returns every group.
        return page(page, new LambdaQueryWrapper<GsHuntGroup>()
                .eq(StringUtils.isNotEmpty(query.getGroupNumber()), GsHuntGroup::getGroupNumber, query.getGroupNumber())
                .orderByAsc(GsHuntGroup::getGroupNumber));
    }
}
