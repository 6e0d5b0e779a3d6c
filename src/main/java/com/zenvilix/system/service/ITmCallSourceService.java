/*
 * Provides generic CRUD for call sources, plus the reroute code dropdown as value and label maps.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmCallSource;

import java.util.List;
import java.util.Map;

public interface ITmCallSourceService extends IService<TmCallSource> {
    /** 重路由码下拉字典 */
    List<Map<String, String>> getRerouteCodeDict();
}
