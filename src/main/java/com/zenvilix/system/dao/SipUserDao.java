/*
 * Mapper for SIP users that adds a number-to-device lookup and a generic delete by column values.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SipUser;

import java.util.Collection;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * In deleteByColumn the table and column are spliced into the SQL text while each value is bound
 * as a parameter, and the call returns the number of deleted rows. The device lookup gives null
 * for an unknown number and a single row when a number is duplicated.
 */
public interface SipUserDao extends BaseMapper<SipUser> {
    /**
     * 号码对应的设备ID
     */
    @Select("SELECT device_id FROM sip_user WHERE number = #{number} LIMIT 1")
    String queryDeviceIdByNumber(String number);

    /**
     * 删除表中该列取这些值的行（表与列由代码给出）
     */
    @Delete("<script>DELETE FROM ${table} WHERE ${column} IN"
            + " <foreach collection='values' item='v' open='(' separator=',' close=')'>#{v}</foreach></script>")
    int deleteByColumn(@Param("table") String table, @Param("column") String column, @Param("values") Collection<String> values);
}
