/*
 * MyBatis-Plus mapper for um_sip_user_trust, adding a paged lookup of one device's entries.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.system.entity.UmSipUserTrust;
import com.zenvilix.system.vo.UmSipUserTrustVO;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface UmSipUserTrustDao extends BaseMapper<UmSipUserTrust> {
    /**
     * All columns map onto UmSipUserTrustVO by name. Ordering by id keeps rows in the same
     * position from page to page.
     */
    @Select("SELECT * FROM um_sip_user_trust WHERE device_id = #{deviceId} ORDER BY id")
    Page<UmSipUserTrustVO> pageList(Page<UmSipUserTrustVO> page, @Param("deviceId") String deviceId);
}
