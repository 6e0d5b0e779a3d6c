/*
 * Gives generic CRUD for external RBT rows, plus getSip, which lists the SIP endpoints whose id is
 * not used by any sip_user row, sorted by id.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.EndpointsDao;
import com.zenvilix.system.dao.GlsExternalRbtDao;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.GlsExternalRbt;
import com.zenvilix.system.service.IGlsExternalRbtService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GlsExternalRbtServiceImpl extends ServiceImpl<GlsExternalRbtDao, GlsExternalRbt> implements IGlsExternalRbtService {
    @Autowired
    private EndpointsDao endpointsDao;

    @Override
    public List<Endpoints> getSip() {
        // notInSql embeds the subquery as raw SQL. Under SQL NOT IN rules, a single NULL device_id
        // in sip_user makes the list come back empty.
        return endpointsDao.selectList(new LambdaQueryWrapper<Endpoints>()
                .notInSql(Endpoints::getId, "SELECT device_id FROM sip_user").orderByAsc(Endpoints::getId));
    }
}
