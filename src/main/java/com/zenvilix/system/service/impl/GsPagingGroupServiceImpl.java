package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GsPagingGroupDao;
import com.zenvilix.system.entity.GsPagingGroup;
import com.zenvilix.system.service.GsPagingGroupService;

import org.springframework.stereotype.Service;

@Service
public class GsPagingGroupServiceImpl extends ServiceImpl<GsPagingGroupDao, GsPagingGroup> implements GsPagingGroupService {
}
