package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GsPagingGroupMemberDao;
import com.zenvilix.system.entity.GsPagingGroupMember;
import com.zenvilix.system.service.GsPagingGroupMemberService;
import com.zenvilix.system.service.IUmSipUserAudioPagingMemberService;

import org.springframework.stereotype.Service;

@Service
public class GsPagingGroupMemberServiceImpl extends ServiceImpl<GsPagingGroupMemberDao, GsPagingGroupMember>
        implements GsPagingGroupMemberService, IUmSipUserAudioPagingMemberService {
}
