package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsHuntGroupMember;

public interface IGsHuntGroupMemberService extends IService<GsHuntGroupMember> {
}
