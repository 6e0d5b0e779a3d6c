package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GsHuntGroupMemberDao;
import com.zenvilix.system.entity.GsHuntGroupMember;
import com.zenvilix.system.service.IGsHuntGroupMemberService;

import org.springframework.stereotype.Service;

@Service
public class GsHuntGroupMemberServiceImpl extends ServiceImpl<GsHuntGroupMemberDao, GsHuntGroupMember> implements IGsHuntGroupMemberService {
}
