/*
 * Serves callee prefix configuration: paged search by a prefix range, the dictionaries and callee
 * types the form offers, and saving with a check that the prefix is unique. Two lookups return the
 * rows whose number change index or office route selection code is in a given list.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.TmCalleePrefixConfigurationDao;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;
import com.zenvilix.system.model.prefixConfiguration.QueryCalleePrefixConfiguration;
import com.zenvilix.system.service.ITmCalleePrefixConfigurationService;
import com.zenvilix.system.vo.CalleeTypePropertiesVo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 被叫字冠配置
 */
@Service
public class TmCalleePrefixConfigurationServiceImpl
        extends ServiceImpl<TmCalleePrefixConfigurationDao, TmCalleePrefixConfiguration>
        implements ITmCalleePrefixConfigurationService {
    /** 被叫类型：本局与出局，及各自可选的呼叫属性 */
    private static final List<CalleeTypePropertiesVo> CALLEE_TYPES = Arrays.asList(
            new CalleeTypePropertiesVo("local", Arrays.asList("localCall", "meetingCall",
                    SipUserBusinessEnum.CALL_SOFT_CONSOLE_GROUP.getCode(), "pagingGroup", "emergencyCall")),
            new CalleeTypePropertiesVo("outgoing", Arrays.asList("officeRoute")));

    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public IPage<TmCalleePrefixConfiguration> page(Page<TmCalleePrefixConfiguration> page, QueryCalleePrefixConfiguration query) {
        // Callee type is an exact filter, applied only when it is given.
        LambdaQueryWrapper<TmCalleePrefixConfiguration> wrapper = new LambdaQueryWrapper<TmCalleePrefixConfiguration>()
                .eq(StringUtils.isNotEmpty(query.getCalleeType()), TmCalleePrefixConfiguration::getCalleeType,
                        query.getCalleeType());
        // 含 +、*、# 的字冠按字符比较，纯数字字冠按数值比较
        if (Boolean.TRUE.equals(query.getContainAsterisk())) {
            // The bounds compare as strings, so the order is lexicographic; for example, 12 falls
            // between 1 and 2.
            wrapper.ge(StringUtils.isNotEmpty(query.getStartPrefix()), TmCalleePrefixConfiguration::getPrefix, query.getStartPrefix())
                    .le(StringUtils.isNotEmpty(query.getEndPrefix()), TmCalleePrefixConfiguration::getPrefix, query.getEndPrefix());
        } else {
            // Only all-digit prefixes pass the REGEXP test, and they are compared as numbers after
            // a cast to DECIMAL(40). With start 100, prefix 99 is excluded even though 99 sorts
            // after 100 as text. Once a bound is set, prefixes with other characters are left out.
            // The bound is passed as the {0} parameter rather than written into the SQL.
            wrapper.apply(StringUtils.isNotEmpty(query.getStartPrefix()), "prefix REGEXP '^[0-9]+$' AND CAST(prefix AS DECIMAL(40)) >= {0}",
                    query.getStartPrefix())
                    .apply(StringUtils.isNotEmpty(query.getEndPrefix()), "prefix REGEXP '^[0-9]+$' AND CAST(prefix AS DECIMAL(40)) <= {0}",
                            query.getEndPrefix());
        }
        // Results are ordered by prefix as text, whichever comparison was used.
        return page(page, wrapper.orderByAsc(TmCalleePrefixConfiguration::getPrefix));
    }

    @Override
    public Map<String, Object> init() {
        Map<String, Object> dicts = new HashMap<>(4);
        dicts.put("officeRouteSelectionCodeDict", commonDictDao.selectOfficeRouteSelectionCodeDict());
        dicts.put("consoleNumberDict", commonDictDao.selectConsoleNumberDict());
        return dicts;
    }

    @Override
    public List<CalleeTypePropertiesVo> initCalleeTypeAndProperties() {
        // Returns the same fixed-size constant list on every call.
        return CALLEE_TYPES;
    }

    @Override
    public AjaxResult<Void> saveOrUpdateConfig(TmCalleePrefixConfiguration configuration) {
        // A blank prefix is refused before the uniqueness check runs.
        if (StringUtils.isBlank(configuration.getPrefix())) {
            return AjaxResult.error(MessageUtils.message("TmCalleePrefixConfiguration.prefix.blank"));
        }
        // The prefix must be unique. The record's own id is excluded, so an update may keep its
        // prefix.
        boolean taken = count(new LambdaQueryWrapper<TmCalleePrefixConfiguration>()
                .eq(TmCalleePrefixConfiguration::getPrefix, configuration.getPrefix())
                .ne(configuration.getId() != null, TmCalleePrefixConfiguration::getId, configuration.getId())) > 0;
        if (taken) {
            return AjaxResult.error(MessageUtils.message("TmCalleePrefixConfiguration.prefix.exist"));
        }
        // saveOrUpdate inserts when the id is null and otherwise updates the row with that id.
        return saveOrUpdate(configuration) ? AjaxResult.success() : AjaxResult.error();
    }

    @Override
    public boolean remove(List<Long> ids) {
        return removeByIds(ids);
    }

    @Override
    public List<Map<String, String>> getPagingGroupEmergencyCallPrefixDict() {
        // Prefixes whose call property is pagingGroup or emergencyCall.
        return commonDictDao.selectPrefixDictByCallProperties(Arrays.asList("pagingGroup", "emergencyCall"));
    }

    @Override
    public List<TmCalleePrefixConfiguration> getTmCalleePrefixConfigurationByNumberChangeIndex(List<String> values) {
        // Matches rows whose number_change_index column value is in the list.
        return list(new QueryWrapper<TmCalleePrefixConfiguration>().in("number_change_index", values));
    }

    @Override
    public List<TmCalleePrefixConfiguration> getTmCalleePrefixConfigurationByCode(List<String> values) {
        // Matches rows whose office_route_selection_code column value is in the list.
        return list(new QueryWrapper<TmCalleePrefixConfiguration>().in("office_route_selection_code", values));
    }
}
