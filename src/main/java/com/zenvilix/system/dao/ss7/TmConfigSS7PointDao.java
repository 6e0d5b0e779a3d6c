/*
 * MyBatis-Plus mapper for TmConfigSS7Point, plus raw SQL over tm_config_ss7_expert. That table
 * holds JSON params per office route and signalling type.
 */
package com.zenvilix.system.dao.ss7;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.ss7.TmConfigSS7Point;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface TmConfigSS7PointDao extends BaseMapper<TmConfigSS7Point> {
    /** 局向某信令类型的高级配置（JSON） */
    @Select("SELECT params FROM tm_config_ss7_expert WHERE office_route_id = #{officeRouteId}"
            + " AND signalling_type = #{signallingType}")
    String selectExpert(@Param("officeRouteId") String officeRouteId, @Param("signallingType") String signallingType);

    /**
     * REPLACE overwrites instead of duplicating only if the table has a unique key on
     * office_route_id and signalling_type. MySQL counts a replaced row as two affected rows.
     */
    @Insert("REPLACE INTO tm_config_ss7_expert (office_route_id, signalling_type, params)"
            + " VALUES (#{officeRouteId}, #{signallingType}, #{params})")
    int replaceExpert(@Param("officeRouteId") String officeRouteId, @Param("signallingType") String signallingType,
            @Param("params") String params);

    /**
     * There is no WHERE clause, so this clears the expert params of every route at once, unlike
     * the per-route delete in the PRA/QSIG mapper.
     */
    @Delete("DELETE FROM tm_config_ss7_expert")
    int deleteAllExpert();
}
