/*
 * Provides the MyBatis-Plus operations for caller-called prefix routing rows, the office route
 * selection code dictionary for the form, and lookups of rows by number change index or route
 * selection code.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.TmCallerCalledPrefixRoutingConfDao;
import com.zenvilix.system.entity.TmCallerCalledPrefixRoutingConf;
import com.zenvilix.system.service.ITmCallerCalledPrefixRoutingConfService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TmCallerCalledPrefixRoutingConfServiceImpl extends ServiceImpl<TmCallerCalledPrefixRoutingConfDao, TmCallerCalledPrefixRoutingConf>
        implements ITmCallerCalledPrefixRoutingConfService {
    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public AjaxResult<Map<String, Object>> init() {
        // The single dictionary is wrapped in an immutable one-entry map inside a success result.
        return AjaxResult.success(Collections.singletonMap("officeRouteSelectionCodeDict",
                commonDictDao.selectOfficeRouteSelectionCodeDict()));
    }

    @Override
    public List<TmCallerCalledPrefixRoutingConf> getTmCallerCalledPrefixRoutingConfByNumberChangeIndex(List<String> values) {
        // Rows whose number_change_index is in the given list.
        return list(new QueryWrapper<TmCallerCalledPrefixRoutingConf>().in("number_change_index", values));
    }

    @Override
    public List<TmCallerCalledPrefixRoutingConf> getTmCallerCalledPrefixRoutingConfByCode(List<String> values) {
        // Rows whose office_route_selection_code is in the given list.
        return list(new QueryWrapper<TmCallerCalledPrefixRoutingConf>().in("office_route_selection_code", values));
    }
}
