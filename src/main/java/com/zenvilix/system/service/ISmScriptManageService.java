/*
 * Offers only generic MyBatis-Plus CRUD for SmScriptManage rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SmScriptManage;

public interface ISmScriptManageService extends IService<SmScriptManage> {
}
