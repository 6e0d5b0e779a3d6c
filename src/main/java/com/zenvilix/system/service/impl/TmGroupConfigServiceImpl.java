/*
 * Manages trunk group configurations. Listing and paging go through custom mapper queries that
 * return QueryTmGroupConfig views. Editing loads one entity together with the call source
 * dictionary and writes back only the editable fields. A lookup by number change index returns
 * every group whose index is in the given list.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.TmGroupConfigDao;
import com.zenvilix.system.entity.TmGroupConfig;
import com.zenvilix.system.model.trunkMng.trunkGroupConfig.QueryTmGroupConfig;
import com.zenvilix.system.service.ITmGroupConfigService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TmGroupConfigServiceImpl extends ServiceImpl<TmGroupConfigDao, TmGroupConfig>
        implements ITmGroupConfigService {
    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public List<QueryTmGroupConfig> queryTmGroupConfigs() {
        return baseMapper.selectAll();
    }

    @Override
    public IPage<QueryTmGroupConfig> getQueryTmGroupConfigList(QueryTmGroupConfig query, Integer pageNum, Integer pageSize) {
        // The mapper receives a Page built from pageNum and pageSize along with the query object,
        // and fills in that page's records and total.
        return baseMapper.selectPage(new Page<>(pageNum, pageSize), query);
    }

    @Override
    public Map<String, Object> updateInit(Long id) {
        Map<String, Object> data = new HashMap<>(4);
        // getById yields null for an unknown id, but the dictionary is still returned.
        data.put("groupConfig", getById(id));
        data.put("callSourceDict", commonDictDao.selectCallSourceDict());
        return data;
    }

    @Override
    public boolean updateGroupConfig(QueryTmGroupConfig queryTmGroupConfig) {
        // A fresh entity carries only the id and three editable fields. Because MyBatis-Plus skips
        // null fields in updateById by default, the other columns keep their stored values.
        // updateById returns false when no row has that id.
        TmGroupConfig config = new TmGroupConfig();
        config.setId(queryTmGroupConfig.getId());
        config.setGroupName(queryTmGroupConfig.getGroupName());
        config.setCallSourceNo(queryTmGroupConfig.getCallSourceNo());
        config.setNumberChangeIndex(queryTmGroupConfig.getNumberChangeIndex());
        return updateById(config);
    }

    @Override
    public List<TmGroupConfig> getTmGroupConfigByNumberChangeIndex(List<String> values) {
        return list(new QueryWrapper<TmGroupConfig>().in("number_change_index", values));
    }
}
