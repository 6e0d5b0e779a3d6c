package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SipUser;

import org.apache.ibatis.annotations.Select;

public interface SipUserDao extends BaseMapper<SipUser> {
    /**
     * 号码对应的设备ID
     */
    @Select("SELECT device_id FROM sip_user WHERE number = #{number} LIMIT 1")
    String queryDeviceIdByNumber(String number);
}
