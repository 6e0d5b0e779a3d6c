/*
 * Provides generic CRUD for hunt group members; create also places the new member in its group's
 * queue and reports failures through AjaxResult.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.GsHuntGroupMember;

public interface IGsHuntGroupMemberService extends IService<GsHuntGroupMember> {
    /** 新增组内成员并加入组的队列 */
    AjaxResult<Void> create(GsHuntGroupMember member);
}
