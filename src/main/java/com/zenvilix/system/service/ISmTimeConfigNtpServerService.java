/*
 * Offers only generic MyBatis-Plus CRUD for SmTimeConfigNtpServer rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SmTimeConfigNtpServer;

public interface ISmTimeConfigNtpServerService extends IService<SmTimeConfigNtpServer> {
}
