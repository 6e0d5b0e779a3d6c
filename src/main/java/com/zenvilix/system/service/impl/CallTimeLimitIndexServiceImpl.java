/*
 * Gives generic CRUD for call time limit index rows, plus init, which supplies the office route
 * dictionary for the edit form under the key "officeRouteDict".
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.CallTimeLimitIndexDao;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.entity.CallTimeLimitIndex;
import com.zenvilix.system.service.CallTimeLimitIndexService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CallTimeLimitIndexServiceImpl extends ServiceImpl<CallTimeLimitIndexDao, CallTimeLimitIndex>
        implements CallTimeLimitIndexService {
    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public Map<String, Object> init() {
        // The map has a single entry, under the same key the bearer trunk service uses for the
        // office route dictionary.
        Map<String, Object> dicts = new HashMap<>(4);
        dicts.put("officeRouteDict", commonDictDao.selectOfficeRouteDict());
        return dicts;
    }
}
