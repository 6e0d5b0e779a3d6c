/*
 * Gives NTP server configuration records the standard MyBatis-Plus service operations, such as
 * listing, saving and removing by id, with no logic of its own.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SmTimeConfigNtpServerDao;
import com.zenvilix.system.entity.SmTimeConfigNtpServer;
import com.zenvilix.system.service.ISmTimeConfigNtpServerService;

import org.springframework.stereotype.Service;

@Service
public class SmTimeConfigNtpServerServiceImpl extends ServiceImpl<SmTimeConfigNtpServerDao, SmTimeConfigNtpServer> implements ISmTimeConfigNtpServerService {
}
