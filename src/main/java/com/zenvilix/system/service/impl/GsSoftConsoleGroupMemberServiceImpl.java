/*
 * Adds users to soft console groups and finds the groups a user belongs to. create checks four
 * things in order: the number must belong to a SIP user, the user must have the telephonist simple
 * business enabled, the group number must exist, and the user must not already be a member. Each
 * failed check returns an AjaxResult error instead of throwing. On success, inside one
 * transaction, it stores the member under the user's device id and adds a matching entry to the
 * queue named after the group.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.dao.GsSoftConsoleGroupDao;
import com.zenvilix.system.dao.GsSoftConsoleGroupMemberDao;
import com.zenvilix.system.entity.GsSoftConsoleGroup;
import com.zenvilix.system.entity.GsSoftConsoleGroupMember;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.service.IGsSoftConsoleGroupMemberService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.QueueMembersService;
import com.zenvilix.system.tool.UserBusinessUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GsSoftConsoleGroupMemberServiceImpl extends ServiceImpl<GsSoftConsoleGroupMemberDao, GsSoftConsoleGroupMember>
        implements IGsSoftConsoleGroupMemberService {
    @Autowired
    private ISipUserService sipUserService;

    @Autowired
    private GsSoftConsoleGroupDao groupDao;

    @Autowired
    private QueueMembersService queueMembersService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult<Void> create(GsSoftConsoleGroupMember member) {
        SipUser user = sipUserService.getSipUserByNumber(member.getMemberNumber());
        if (user == null) {
            return AjaxResult.error(MessageUtils.message("SipUserController.user.no"));
        }
        // Only users with the SIMPLE_TELEPHONIST business open may join; this is checked on the
        // loaded user's own business flags.
        if (!UserBusinessUtils.isOpenSimpleBusiness(SipUserBusinessEnum.SIMPLE_TELEPHONIST.getCode(), user)) {
            return AjaxResult.error(MessageUtils.message("groupService.user.notTelephonist"));
        }
        Integer groupNumber = member.getGroupNumber();
        // Soft console groups are identified by group number, not by primary key, and that number
        // also names the queue below.
        if (groupDao.selectCount(new LambdaQueryWrapper<GsSoftConsoleGroup>().eq(GsSoftConsoleGroup::getGroupNumber, groupNumber)) == 0) {
            return AjaxResult.error(MessageUtils.message("groupService.group.notExist"));
        }
        // The duplicate check compares against the device id, because members are stored by device
        // id even though the caller passes a number.
        if (count(new LambdaQueryWrapper<GsSoftConsoleGroupMember>().eq(GsSoftConsoleGroupMember::getGroupNumber, groupNumber)
                .eq(GsSoftConsoleGroupMember::getMemberNumber, user.getDeviceId())) > 0) {
            return AjaxResult.error(MessageUtils.message("groupService.member.exists"));
        }
        // The submitted number is replaced by the device id, so memberNumber in this table holds
        // device ids, and getGroupNumberByNumber depends on that.
        member.setMemberNumber(user.getDeviceId());
        save(member);
        // The queue name is CONSOLE_GROUP followed by the group number, for example group 5 gives
        // CONSOLE_GROUP plus 5; the penalty is 0. If this insert throws, the transaction also
        // rolls back the saved member.
        queueMembersService.addMember(QueueMembersService.CONSOLE_GROUP + groupNumber, user.getDeviceId(), 0);
        return AjaxResult.success();
    }

    @Override
    public List<String> getGroupNumberByNumber(String deviceId) {
        // Takes a device id, matching how create stores members, and selects only the groupNumber
        // column; it returns one string per membership row.
        return list(new LambdaQueryWrapper<GsSoftConsoleGroupMember>().select(GsSoftConsoleGroupMember::getGroupNumber)
                .eq(GsSoftConsoleGroupMember::getMemberNumber, deviceId))
                .stream().map(member -> String.valueOf(member.getGroupNumber())).collect(Collectors.toList());
    }
}
