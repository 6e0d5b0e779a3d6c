/*
 * MyBatis-Plus mapper for um_pbx_group_config, with one query listing a group's member devices
 * together with their SIP numbers.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.UmPbxGroupConfig;
import com.zenvilix.system.model.pbxGroup.QueryUmPbxGroupConfig;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface UmPbxGroupConfigDao extends BaseMapper<UmPbxGroupConfig> {
    /**
     * The LEFT JOIN keeps members that have no sip_user row, leaving number null. Rows are sorted
     * by that number.
     */
    @Select("SELECT c.id, c.device_id, s.number, c.group_number FROM um_pbx_group_config c "
            + "LEFT JOIN sip_user s ON s.device_id = c.device_id WHERE c.group_number = #{groupNumber} ORDER BY s.number")
    List<QueryUmPbxGroupConfig> queryPbxGroupNumber(Long groupNumber);
}
