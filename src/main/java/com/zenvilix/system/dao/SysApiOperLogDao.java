/*
 * MyBatis-Plus mapper for SysApiOperLog rows, plus one query that lists the operation titles.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.api.SysApiOperLog;

import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface SysApiOperLogDao extends BaseMapper<SysApiOperLog> {
    /**
     * Each map holds the single key title. Null titles are dropped, repeats collapse, and results
     * come sorted by title.
     */
    @Select("SELECT DISTINCT title FROM sys_api_oper_log WHERE title IS NOT NULL ORDER BY title")
    List<HashMap<String, String>> selectTitles();
}
