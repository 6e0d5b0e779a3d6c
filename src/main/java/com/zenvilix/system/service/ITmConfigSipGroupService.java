/*
 * Manages SIP trunk user groups: paged search by name, saving, lookup and deletion, plus filling
 * each group's registration ratio into a page that has already been built.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.system.entity.TmConfigSipGroup;

public interface ITmConfigSipGroupService extends IService<TmConfigSipGroup> {
    /** 按组名（包含）分页 */
    IPage<TmConfigSipGroup> getList(TmConfigSipGroup query, Page<TmConfigSipGroup> page);

    /**
     * Inserts the group when it has no id and updates it otherwise, returning a success flag.
     */
    boolean saveOrUpdateTmConfigSipGroup(TmConfigSipGroup tmConfigSipGroup);

    /**
     * Loads one group by record id.
     */
    TmConfigSipGroup getTmConfigSipGroupById(Long id);

    /** 删除组，组内中继用户离开该组 */
    boolean deleteTmConfigSipGroupById(Long id);

    /** 填入各组的注册状态：已注册的中继用户数/用户数 */
    void formatTmConfigSipStatus(TableDataInfo<TmConfigSipGroup> dataTable);
}
