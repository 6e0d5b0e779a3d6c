/*
 * Provides generic CRUD for custom device rights, plus a dictionary of them in which each map
 * keeps the id next to the label and value.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SmDeviceMngCustomRight;

import java.util.List;
import java.util.Map;

public interface ISmDeviceMngCustomRightService extends IService<SmDeviceMngCustomRight> {
    /**
     * 自定义权限字典：id、dictLabel（名称）、dictValue（取值），按 id 排序
     */
    List<Map<String, Object>> getCustomRightDict();
}
