/*
 * Provides generic CRUD for AT0 trunk rows, plus a single-call update of one trunk's parameter
 * string and its trailing-# flag.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmConfigAt0;

public interface ITmConfigAt0Service extends IService<TmConfigAt0> {
    /** 写入一个AT0中继的参数配置与是否删去号码末尾的# */
    boolean updateConfig(Long id, String config, Boolean deleteSharp);
}
