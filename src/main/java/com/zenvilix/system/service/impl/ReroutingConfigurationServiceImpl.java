/*
 * Serves rerouting configuration rows and the two dictionaries a form needs. init bundles the
 * office route selection code dictionary and the call source dictionary into one map.
 * getReroutingConfigurationByCallSourceNo selects the rows whose callsourceno column is in the
 * given list.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.ReroutingConfigurationDao;
import com.zenvilix.system.entity.ReroutingConfiguration;
import com.zenvilix.system.service.ReroutingConfigurationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReroutingConfigurationServiceImpl extends ServiceImpl<ReroutingConfigurationDao, ReroutingConfiguration>
        implements ReroutingConfigurationService {
    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public Map<String, Object> init() {
        Map<String, Object> dicts = new HashMap<>(4);
        dicts.put("officeRouteSelectionCodeDict", commonDictDao.selectOfficeRouteSelectionCodeDict());
        dicts.put("callSourceDict", commonDictDao.selectCallSourceDict());
        return dicts;
    }

    @Override
    public List<ReroutingConfiguration> getReroutingConfigurationByCallSourceNo(List<String> callSourceNos) {
        // The column is named as a string rather than through a lambda, so it must match the
        // database column name exactly.
        return list(new QueryWrapper<ReroutingConfiguration>().in("callsourceno", callSourceNos));
    }
}
