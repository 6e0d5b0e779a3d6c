/*
 * Paging group member service. saveMember checks the group, the number and duplicates before
 * inserting, and removeMember deletes by ids.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsPagingGroupMember;

import java.util.List;

public interface GsPagingGroupMemberService extends IService<GsPagingGroupMember> {
    /** 新增组内成员：组须存在、号码须为用户号码且不在组内，否则抛出 CustomException */
    boolean saveMember(GsPagingGroupMember member);

    boolean removeMember(List<Long> ids);
}
