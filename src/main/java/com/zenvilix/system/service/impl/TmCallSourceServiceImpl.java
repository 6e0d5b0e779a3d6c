package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmCallSourceDao;
import com.zenvilix.system.entity.TmCallSource;
import com.zenvilix.system.service.ITmCallSourceService;

import org.springframework.stereotype.Service;

@Service
public class TmCallSourceServiceImpl extends ServiceImpl<TmCallSourceDao, TmCallSource> implements ITmCallSourceService {
}
