package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.AcltableDao;
import com.zenvilix.system.entity.Acltable;
import com.zenvilix.system.service.AcltableService;

import org.springframework.stereotype.Service;

@Service
public class AcltableServiceImpl extends ServiceImpl<AcltableDao, Acltable> implements AcltableService {
}
