/*
 * MyBatis-Plus mapper for SmTimeConfigNtpServer rows, offering only inherited BaseMapper CRUD.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.SmTimeConfigNtpServer;

public interface SmTimeConfigNtpServerDao extends BaseMapper<SmTimeConfigNtpServer> {
}
