/*
 * Mapper for ps_contacts with a lookup by endpoint.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.PsContacts;

import org.apache.ibatis.annotations.Select;

/**
 * getByEndpoint uses LIMIT 1 without ORDER BY, so an endpoint with several contacts yields one
 * unspecified row.
 */
public interface PsContactsDao extends BaseMapper<PsContacts> {
    /**
     * 终端的注册联系地址，未注册时为 null
     */
    @Select("SELECT * FROM ps_contacts WHERE endpoint = #{endpoint} LIMIT 1")
    PsContacts getByEndpoint(String endpoint);
}
