/*
 * MyBatis-Plus mapper for SipUserSecret rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SipUserSecret;

public interface SipUserSecretDao extends BaseMapper<SipUserSecret> {
}
