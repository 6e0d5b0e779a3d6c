/*
 * Reads, adds and deletes hotline rows keyed by their number column, on top of the generic
 * MyBatis-Plus CRUD.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.HotlineDao;
import com.zenvilix.system.entity.Hotline;
import com.zenvilix.system.service.HotlineService;

import org.springframework.stereotype.Service;

@Service
public class HotlineServiceImpl extends ServiceImpl<HotlineDao, Hotline> implements HotlineService {
    @Override
    public Hotline getHotlineByNumber(String number) {
        // limit 1 stops getOne from failing when several rows share a number; the first row
        // returned wins, and the result is null when none match.
        return getOne(new LambdaQueryWrapper<Hotline>().eq(Hotline::getNumber, number).last("limit 1"));
    }

    @Override
    public boolean saveHotlineByNumber(Hotline hotline) {
        // The id is cleared so save inserts a new row instead of reusing any id the caller sent.
        hotline.setId(null);
        return save(hotline);
    }

    @Override
    public boolean deleteHotlineByNumber(String number) {
        // Removes every row with this number, not just one.
        return remove(new LambdaQueryWrapper<Hotline>().eq(Hotline::getNumber, number));
    }
}
