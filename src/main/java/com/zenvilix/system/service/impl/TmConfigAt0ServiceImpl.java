/*
 * Updates one AT0 configuration row by id, setting its config text and delete-sharp flag.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmConfigAt0Dao;
import com.zenvilix.system.entity.TmConfigAt0;
import com.zenvilix.system.service.ITmConfigAt0Service;

import org.springframework.stereotype.Service;

@Service
public class TmConfigAt0ServiceImpl extends ServiceImpl<TmConfigAt0Dao, TmConfigAt0> implements ITmConfigAt0Service {
    @Override
    public boolean updateConfig(Long id, String config, Boolean deleteSharp) {
        // The fresh entity carries only the id and these two values, so no other caller input
        // reaches the row; the result is false when no row has that id.
        TmConfigAt0 at0 = new TmConfigAt0();
        at0.setId(id);
        at0.setConfig(config);
        at0.setDeleteSharp(deleteSharp);
        return updateById(at0);
    }
}
