/*
 * Adds and removes paging group members, which are stored as GsPagingGroupMember rows. saveMember
 * checks three things before it inserts: the group must exist, the member number must belong to a
 * SIP user, and that group and number pair must not be stored yet. Each failed check throws a
 * CustomException with a localized message. The same bean serves both GsPagingGroupMemberService
 * and IUmSipUserAudioPagingMemberService.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.dao.GsPagingGroupDao;
import com.zenvilix.system.dao.GsPagingGroupMemberDao;
import com.zenvilix.system.entity.GsPagingGroup;
import com.zenvilix.system.entity.GsPagingGroupMember;
import com.zenvilix.system.service.GsPagingGroupMemberService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmSipUserAudioPagingMemberService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GsPagingGroupMemberServiceImpl extends ServiceImpl<GsPagingGroupMemberDao, GsPagingGroupMember>
        implements GsPagingGroupMemberService, IUmSipUserAudioPagingMemberService {
    @Autowired
    private GsPagingGroupDao groupDao;

    @Autowired
    private ISipUserService sipUserService;

    @Override
    public boolean saveMember(GsPagingGroupMember member) {
        // Groups are matched on their groupId column, not on the primary key, so
        // member.getGroupId() must carry that column's value.
        if (groupDao.selectCount(new LambdaQueryWrapper<GsPagingGroup>().eq(GsPagingGroup::getGroupId, member.getGroupId())) == 0) {
            throw new CustomException(MessageUtils.message("groupService.group.notExist"));
        }
        // The member number must resolve through getSipUserByNumber; the stored value stays the
        // number as given.
        if (sipUserService.getSipUserByNumber(member.getMemberNumber()) == null) {
            throw new CustomException(MessageUtils.message("SipUserController.user.no"));
        }
        // The duplicate check uses the pair of group and number, so one number may still belong to
        // several different groups.
        if (count(new LambdaQueryWrapper<GsPagingGroupMember>().eq(GsPagingGroupMember::getGroupId, member.getGroupId())
                .eq(GsPagingGroupMember::getMemberNumber, member.getMemberNumber())) > 0) {
            throw new CustomException(MessageUtils.message("groupService.member.exists"));
        }
        return save(member);
    }

    @Override
    public boolean removeMember(List<Long> ids) {
        // Deletes by primary key only; no group rows and no user rows are touched.
        return removeByIds(ids);
    }
}
