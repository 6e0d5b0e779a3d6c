/*
 * Provides generic MyBatis-Plus CRUD for GsPagingGroupInitiators rows. It registers one bean under
 * both GsPagingGroupInitiatorsService and IUmSipUserAudioPagingInitiatorsService, so injecting
 * either interface reaches the same implementation.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GsPagingGroupInitiatorsDao;
import com.zenvilix.system.entity.GsPagingGroupInitiators;
import com.zenvilix.system.service.GsPagingGroupInitiatorsService;
import com.zenvilix.system.service.IUmSipUserAudioPagingInitiatorsService;

import org.springframework.stereotype.Service;

@Service
public class GsPagingGroupInitiatorsServiceImpl extends ServiceImpl<GsPagingGroupInitiatorsDao, GsPagingGroupInitiators>
        implements GsPagingGroupInitiatorsService, IUmSipUserAudioPagingInitiatorsService {
}
