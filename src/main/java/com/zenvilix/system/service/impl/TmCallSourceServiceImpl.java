/*
 * Provides the MyBatis-Plus operations for call source records, plus the reroute code dictionary
 * read from the common dictionary DAO.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.TmCallSourceDao;
import com.zenvilix.system.entity.TmCallSource;
import com.zenvilix.system.service.ITmCallSourceService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TmCallSourceServiceImpl extends ServiceImpl<TmCallSourceDao, TmCallSource>
        implements ITmCallSourceService {
    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public List<Map<String, String>> getRerouteCodeDict() {
        // Passes the DAO result through unchanged.
        return commonDictDao.selectRerouteCodeDict();
    }
}
