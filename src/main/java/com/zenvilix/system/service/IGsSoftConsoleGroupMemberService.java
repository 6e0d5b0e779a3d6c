/*
 * Manages soft console operators. create resolves the member's user number to a device ID, stores
 * that ID and queues the member, and getGroupNumberByNumber performs the reverse lookup from a
 * device to its groups.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.GsSoftConsoleGroupMember;

import java.util.List;

public interface IGsSoftConsoleGroupMemberService extends IService<GsSoftConsoleGroupMember> {
    /** 新增话务员（成员号码为用户号码，存其设备ID）并加入组的队列 */
    AjaxResult<Void> create(GsSoftConsoleGroupMember member);

    /** 设备所在的话务台组组号 */
    List<String> getGroupNumberByNumber(String deviceId);
}
