/*
 * Backs the office route selection code table. init returns the failure processing index
 * dictionary for its form. A lookup returns every selection code row that refers to any of the
 * given failure processing indexes.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.TmOfficeRouteSelectionCodeDao;
import com.zenvilix.system.entity.TmOfficeRouteSelectionCode;
import com.zenvilix.system.service.ITmOfficeRouteSelectionCodeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TmOfficeRouteSelectionCodeServiceImpl extends ServiceImpl<TmOfficeRouteSelectionCodeDao, TmOfficeRouteSelectionCode>
        implements ITmOfficeRouteSelectionCodeService {
    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public Map<String, Object> init() {
        Map<String, Object> dicts = new HashMap<>(4);
        dicts.put("failureProcessingIndexDict", commonDictDao.selectFailureProcessingIndexDict());
        return dicts;
    }

    @Override
    public List<TmOfficeRouteSelectionCode> getTmOfficeRouteSelectionCodeByIndex(List<String> failureProcessingIndexes) {
        // The list is matched with IN against the raw failure_processing_index column; a row is
        // returned when its index equals any element.
        return list(new QueryWrapper<TmOfficeRouteSelectionCode>().in("failure_processing_index", failureProcessingIndexes));
    }
}
