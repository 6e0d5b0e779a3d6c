/*
 * Mapper for paging groups that also builds a dropdown list of them.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsPagingGroup;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Select;

public interface GsPagingGroupDao extends BaseMapper<GsPagingGroup> {
    /**
     * The group ID is cast to a string for the value, and the group name is the label, in group_id
     * order.
     */
    @Select("SELECT CAST(group_id AS CHAR) AS dictValue, name AS dictLabel FROM gs_paging_group ORDER BY group_id")
    List<Map<String, String>> selectPagingGroupDict();
}
