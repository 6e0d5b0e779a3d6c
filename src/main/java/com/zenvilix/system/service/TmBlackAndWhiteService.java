/*
 * Black and white list groups with unique names; writes take a TmBlackAndWhiteModel rather than
 * the entity.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmBlackAndWhite;
import com.zenvilix.system.model.TmBlackAndWhiteModel;

public interface TmBlackAndWhiteService extends IService<TmBlackAndWhite> {
    /**
     * Paged listing: the Page carries the paging, and the query model carries the filter values.
     */
    IPage<TmBlackAndWhite> listBlackAndWhitePage(Page<TmBlackAndWhite> page, TmBlackAndWhiteModel query);

    /**
     * 新增，组名已存在时不保存
     */
    boolean saveBlackAndWhite(TmBlackAndWhiteModel model);

    /**
     * 按 id 修改，组名被其他组占用时不保存
     */
    boolean editBlackAndWhite(TmBlackAndWhiteModel model);
}
