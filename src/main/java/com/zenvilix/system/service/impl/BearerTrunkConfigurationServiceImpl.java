/*
 * Serves bearer trunk configuration rows through the MyBatis-Plus generic service. It adds a
 * dictionary bundle for building the edit form, an update by primary key, and two lookups that
 * each return the rows whose column matches any value in a given list. The dictionaries come from
 * the shared CommonDictDao, while the other methods rely on the inherited updateById and list.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.BearerTrunkConfigurationDao;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.entity.BearerTrunkConfiguration;
import com.zenvilix.system.service.BearerTrunkConfigurationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BearerTrunkConfigurationServiceImpl extends ServiceImpl<BearerTrunkConfigurationDao, BearerTrunkConfiguration>
        implements BearerTrunkConfigurationService {
    @Autowired
    private CommonDictDao commonDictDao;

    @Override
    public Map<String, Object> init() {
        // Holds the office route and call source dictionaries, keyed by the names the caller reads
        // them under.
        Map<String, Object> dicts = new HashMap<>(4);
        dicts.put("officeRouteDict", commonDictDao.selectOfficeRouteDict());
        dicts.put("callSourceDict", commonDictDao.selectCallSourceDict());
        return dicts;
    }

    @Override
    public boolean updateBearerTrunkConfigurationById(BearerTrunkConfiguration bearerTrunkConfiguration) {
        return updateById(bearerTrunkConfiguration);
    }

    @Override
    public List<BearerTrunkConfiguration> getBearerTrunkConfigurationByCallSourceNo(List<String> callSourceNos) {
        // The column is named by a raw string, so it must match the table column exactly; renaming
        // the entity field does not change this query.
        return list(new QueryWrapper<BearerTrunkConfiguration>().in("callsourceno", callSourceNos));
    }

    @Override
    public List<BearerTrunkConfiguration> getBearerTrunkConfigurationByNumberChangeIndex(List<String> values) {
        // The column name is passed as a raw string, so a table rename must be mirrored here by
        // hand.
        return list(new QueryWrapper<BearerTrunkConfiguration>().in("number_change_index", values));
    }
}
