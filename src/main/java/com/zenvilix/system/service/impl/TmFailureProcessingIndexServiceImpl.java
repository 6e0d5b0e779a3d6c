/*
 * Serves the failure processing index table through MyBatis-Plus. init supplies the two
 * dictionaries its form needs. The two lookups return every row whose office route selection code,
 * or number change index, is among the given values.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.TmFailureProcessingIndexDao;
import com.zenvilix.system.entity.TmFailureProcessingIndex;
import com.zenvilix.system.service.ITmFailureProcessingIndexService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TmFailureProcessingIndexServiceImpl extends ServiceImpl<TmFailureProcessingIndexDao, TmFailureProcessingIndex>
        implements ITmFailureProcessingIndexService {
    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public Map<String, Object> init() {
        // Each dictionary comes straight from CommonDictDao and is stored under the key the caller
        // reads it by.
        Map<String, Object> dicts = new HashMap<>(4);
        dicts.put("officeRouteSelectionCodeDict", commonDictDao.selectSelectionCodeDict());
        dicts.put("numberChangeIndexDict", commonDictDao.selectNumberChangeIndexDict());
        return dicts;
    }

    @Override
    public List<TmFailureProcessingIndex> getTmFailureProcessingIndexByCode(List<String> codes) {
        // Builds an IN condition on the raw column name, so a row matches when its code equals any
        // element of the list.
        return list(new QueryWrapper<TmFailureProcessingIndex>().in("office_route_selection_code", codes));
    }

    @Override
    public List<TmFailureProcessingIndex> getTmFailureProcessingIndexByNumberChangeIndex(List<String> indexes) {
        return list(new QueryWrapper<TmFailureProcessingIndex>().in("number_change_index", indexes));
    }
}
