/*
 * Adds a member to a hunt group. The group is looked up by number, a device already in that group
 * is refused, the member row is saved, and the device is registered with QueueMembersService in
 * the queue named HUNT_GROUP plus the group number. Everything runs in one transaction with
 * rollbackFor Exception, so an exception from the queue registration also undoes the saved row.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.dao.GsHuntGroupDao;
import com.zenvilix.system.dao.GsHuntGroupMemberDao;
import com.zenvilix.system.entity.GsHuntGroup;
import com.zenvilix.system.entity.GsHuntGroupMember;
import com.zenvilix.system.service.IGsHuntGroupMemberService;
import com.zenvilix.system.service.QueueMembersService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GsHuntGroupMemberServiceImpl extends ServiceImpl<GsHuntGroupMemberDao, GsHuntGroupMember> implements IGsHuntGroupMemberService {
    @Autowired
    private GsHuntGroupDao huntGroupDao;

    @Autowired
    private QueueMembersService queueMembersService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Void> create(GsHuntGroupMember member) {
        GsHuntGroup group = huntGroupDao.selectOne(new LambdaQueryWrapper<GsHuntGroup>()
                .eq(GsHuntGroup::getGroupNumber, member.getGroupNumber()).last("limit 1"));
        if (group == null) {
            return AjaxResult.error(MessageUtils.message("groupService.group.notExist"));
        }
        // A duplicate is a member row with both the same group number and the same device id.
        if (count(new LambdaQueryWrapper<GsHuntGroupMember>().eq(GsHuntGroupMember::getGroupNumber, member.getGroupNumber())
                .eq(GsHuntGroupMember::getMemberDeviceId, member.getMemberDeviceId())) > 0) {
            return AjaxResult.error(MessageUtils.message("groupService.member.exists"));
        }
        // The row is saved before the queue entry is added, so a failure in addMember rolls it
        // back.
        save(member);
        // 同时振铃（响铃方式 3）时成员不分先后，否则按优先级振铃
        queueMembersService.addMember(QueueMembersService.HUNT_GROUP + group.getGroupNumber(), member.getMemberDeviceId(),
                "3".equals(group.getRingType()) ? 0 : member.getPriority());
        return AjaxResult.success();
    }
}
