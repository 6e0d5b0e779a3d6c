/*
 * Loads PBX group number rows by primary key. getUmPbxGroupNumberByIds passes the ids straight to
 * listByIds, and ids with no row are simply absent from the result.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.UmPbxGroupNumberDao;
import com.zenvilix.system.entity.UmPbxGroupNumber;
import com.zenvilix.system.service.IUmPbxGroupNumberService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UmPbxGroupNumberServiceImpl extends ServiceImpl<UmPbxGroupNumberDao, UmPbxGroupNumber> implements IUmPbxGroupNumberService {
    @Override
    public List<UmPbxGroupNumber> getUmPbxGroupNumberByIds(List<Long> ids) {
        return listByIds(ids);
    }
}
