/*
 * Serves the caller-prefix configuration table: init bundles the call-source dictionary for a
 * form, and the two lookups fetch every row whose call source number or number change index is in
 * the given list.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.TmCallerPrefixConfigurationDao;
import com.zenvilix.system.entity.TmCallerPrefixConfiguration;
import com.zenvilix.system.service.ITmCallerPrefixConfigurationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TmCallerPrefixConfigurationServiceImpl extends ServiceImpl<TmCallerPrefixConfigurationDao, TmCallerPrefixConfiguration>
        implements ITmCallerPrefixConfigurationService {
    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public Map<String, Object> init() {
        Map<String, Object> dicts = new HashMap<>(4);
        // The map holds only this one dictionary, read fresh on each call, and callers find it
        // under the key callSourceDict.
        dicts.put("callSourceDict", commonDictDao.selectCallSourceDict());
        return dicts;
    }

    @Override
    public List<TmCallerPrefixConfiguration> getTmCallerPrefixConfigurationByCallSourceNo(List<String> callSourceNos) {
        // Matches any of the listed values in one IN query, so duplicate values in the list do not
        // return a row twice.
        return list(new QueryWrapper<TmCallerPrefixConfiguration>().in("call_source_no", callSourceNos));
    }

    @Override
    public List<TmCallerPrefixConfiguration> getTmCallerPrefixConfigurationByNumberChangeIndex(List<String> values) {
        // Same IN lookup as above, keyed on number_change_index instead.
        return list(new QueryWrapper<TmCallerPrefixConfiguration>().in("number_change_index", values));
    }
}
