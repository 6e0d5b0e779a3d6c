/*
 * Acts as a thin facade over the shared dictionary queries of CommonDictDao. Each method returns
 * one dictionary as a list of string maps and delegates straight to the DAO, with no caching or
 * filtering.
 */
package com.zenvilix.system.service.impl;

import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.service.ICommonDictService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonDictServiceImpl implements ICommonDictService {
    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public List<Map<String, String>> getAudioResoueceDict() {
        return commonDictDao.selectAudioResourceDict();
    }

    @Override
    public List<Map<String, String>> getConsoleNumberDict() {
        return commonDictDao.selectConsoleNumberDict();
    }

    @Override
    public List<Map<String, String>> getTimeSegmentDict() {
        return commonDictDao.selectTimeSegmentDict();
    }

    @Override
    public List<Map<String, String>> getVoiceMailDict() {
        return commonDictDao.selectVoiceMailDict();
    }

    @Override
    public List<Map<String, String>> getOfficeRouteSelectionCodeDict() {
        // The office route selection code dictionary is read through the DAO's
        // selectSelectionCodeDict.
        return commonDictDao.selectSelectionCodeDict();
    }
}
