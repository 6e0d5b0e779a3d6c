/*
 * Provides generic CRUD for PBX group numbers.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.UmPbxGroupNumber;

import java.util.List;

public interface IUmPbxGroupNumberService extends IService<UmPbxGroupNumber> {
    /**
     * Returns the group number rows with these record ids.
     */
    List<UmPbxGroupNumber> getUmPbxGroupNumberByIds(List<Long> ids);
}
