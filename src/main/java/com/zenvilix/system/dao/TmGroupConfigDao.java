/*
 * MyBatis-Plus mapper for tm_group_config. Its two custom queries share one select that joins each
 * group to its call source name and map rows onto QueryTmGroupConfig.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.system.entity.TmGroupConfig;
import com.zenvilix.system.model.trunkMng.trunkGroupConfig.QueryTmGroupConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface TmGroupConfigDao extends BaseMapper<TmGroupConfig> {
    /**
     * The LEFT JOIN keeps groups whose call_source_no matches no tm_call_source row;
     * call_source_name is then null.
     */
    String SELECT = "SELECT g.id, g.group_no, g.group_name, g.call_source_no, g.number_change_index, s.call_source_name"
            + " FROM tm_group_config g LEFT JOIN tm_call_source s ON s.call_source_no = g.call_source_no";

    /**
     * Both queries order by group_no, so the full list and the paged list agree on order.
     */
    @Select(SELECT + " ORDER BY g.group_no")
    List<QueryTmGroupConfig> selectAll();

    @Select("<script>" + SELECT + "<where><if test='q.groupNo != null'>g.group_no = #{q.groupNo}</if>"
            + "<if test='q.callSourceNo != null and q.callSourceNo != \"\"'> AND g.call_source_no = #{q.callSourceNo}</if>"
            + "</where> ORDER BY g.group_no</script>")
    Page<QueryTmGroupConfig> selectPage(Page<QueryTmGroupConfig> page, @Param("q") QueryTmGroupConfig query);
}
