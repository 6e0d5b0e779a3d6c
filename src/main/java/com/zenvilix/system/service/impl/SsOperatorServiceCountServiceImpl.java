/*
 * Serves paged operator service statistics by passing the page and time range straight to CdrDao.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.system.dao.CdrDao;
import com.zenvilix.system.service.SsOperatorServiceCountService;
import com.zenvilix.system.vo.SsOperatorServiceCountVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SsOperatorServiceCountServiceImpl implements SsOperatorServiceCountService {
    @Autowired
    private CdrDao cdrDao;

    @Override
    public Page<SsOperatorServiceCountVo> operatorServicePageList(Page<SsOperatorServiceCountVo> page, String startTime,
                                                                  String endTime) {
        // The start and end strings are passed unchanged, and the page the DAO fills is returned
        // as is.
        return cdrDao.operatorServicePageList(page, startTime, endTime);
    }
}
