package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmOfficeRouteDao;
import com.zenvilix.system.entity.TmOfficeRoute;
import com.zenvilix.system.service.ITmOfficeRouteService;

import org.springframework.stereotype.Service;

@Service
public class TmOfficeRouteServiceImpl extends ServiceImpl<TmOfficeRouteDao, TmOfficeRoute>
        implements ITmOfficeRouteService {
}
