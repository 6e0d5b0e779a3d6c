package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsPagingGroupMember;

public interface GsPagingGroupMemberService extends IService<GsPagingGroupMember> {
}
