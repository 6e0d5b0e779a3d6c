/*
 * Declares soft console group creation with a unique group number, and deletion that cascades to
 * members and queue members, beside the generic CRUD.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.GsSoftConsoleGroup;

import java.util.List;

public interface IGsSoftConsoleGroupService extends IService<GsSoftConsoleGroup> {
    /** 新增话务台组：组号不得重复 */
    AjaxResult<Void> create(GsSoftConsoleGroup group);

    /** 删除话务台组及其成员和队列成员 */
    boolean deleteByIds(List<Long> ids);
}
