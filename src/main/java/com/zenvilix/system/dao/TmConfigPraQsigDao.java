/*
 * MyBatis-Plus mapper for TmConfigPraQsig, plus raw SQL over tm_config_pra_qsig_expert. That table
 * keeps one JSON config per office route and trunk type.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.TmConfigPraQsig;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * selectExpert returns null when no row matches the route and trunk type pair.
 */
public interface TmConfigPraQsigDao extends BaseMapper<TmConfigPraQsig> {
    /** 局向的高级配置（JSON），trunkType 为 inTrunk、outTrunk 或 bothTrunk */
    @Select("SELECT config FROM tm_config_pra_qsig_expert WHERE office_route_id = #{officeRouteId} AND trunk_type = #{trunkType}")
    String selectExpert(@Param("officeRouteId") String officeRouteId, @Param("trunkType") String trunkType);

    /**
     * REPLACE overwrites instead of duplicating only if the table has a unique key on
     * office_route_id and trunk_type. MySQL counts a replaced row as two affected rows in the
     * returned int.
     */
    @Insert("REPLACE INTO tm_config_pra_qsig_expert (office_route_id, trunk_type, config)"
            + " VALUES (#{officeRouteId}, #{trunkType}, #{config})")
    int replaceExpert(@Param("officeRouteId") String officeRouteId, @Param("trunkType") String trunkType,
            @Param("config") String config);

    /**
     * Removes the configs for every trunk type of the route in one statement.
     */
    @Delete("DELETE FROM tm_config_pra_qsig_expert WHERE office_route_id = #{officeRouteId}")
    int deleteExpert(@Param("officeRouteId") String officeRouteId);
}
