/*
 * Declares hunt group management beside the generic CRUD: creation checked against local numbers,
 * deletion that cascades to members and queue members, and paged search. Both create and
 * deleteByIds change more than the GsHuntGroup table.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.GsHuntGroup;
import com.zenvilix.system.model.groupService.QueryGsHuntGroup;

import java.util.List;

public interface IGsHuntGroupService extends IService<GsHuntGroup> {
    /** 新增寻线组：组号不得与本局号码重复 */
    AjaxResult<Void> create(GsHuntGroup gsHuntGroup);

    /** 删除寻线组及其成员和队列成员 */
    boolean deleteByIds(List<Long> ids);

    /**
     * Fills the given Page with the hunt groups that match the query's filters.
     */
    IPage<GsHuntGroup> queryByPage(Page<GsHuntGroup> page, QueryGsHuntGroup query);
}
