/*
 * Pages, creates and edits black and white list groups and keeps group names unique. Both save and
 * edit pass through store, which inserts when the model has no id and updates by id when it has
 * one.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmBlackAndWhiteDao;
import com.zenvilix.system.entity.TmBlackAndWhite;
import com.zenvilix.system.model.TmBlackAndWhiteModel;
import com.zenvilix.system.service.TmBlackAndWhiteService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class TmBlackAndWhiteServiceImpl extends ServiceImpl<TmBlackAndWhiteDao, TmBlackAndWhite> implements TmBlackAndWhiteService {
    @Override
    public IPage<TmBlackAndWhite> listBlackAndWhitePage(Page<TmBlackAndWhite> page, TmBlackAndWhiteModel query) {
        // The group name matches by substring and the list type matches exactly, each only when it
        // is not blank.
        return page(page, new LambdaQueryWrapper<TmBlackAndWhite>()
                .like(StringUtils.isNotBlank(query.getGroupName()), TmBlackAndWhite::getGroupName, query.getGroupName())
                .eq(StringUtils.isNotBlank(query.getListType()), TmBlackAndWhite::getListType, query.getListType())
                .orderByAsc(TmBlackAndWhite::getId));
    }

    @Override
    public boolean saveBlackAndWhite(TmBlackAndWhiteModel model) {
        // The id is cleared so that store always inserts.
        model.setId(null);
        return store(model);
    }

    @Override
    public boolean editBlackAndWhite(TmBlackAndWhiteModel model) {
        // Without an id nothing is stored and the result is false.
        return model.getId() != null && store(model);
    }

    private boolean store(TmBlackAndWhiteModel model) {
        // Returns false when another group already uses the name. The record's own id is excluded,
        // so an edit may keep its current name.
        if (count(new LambdaQueryWrapper<TmBlackAndWhite>().eq(TmBlackAndWhite::getGroupName, model.getGroupName())
                .ne(model.getId() != null, TmBlackAndWhite::getId, model.getId())) > 0) {
            return false;
        }
        TmBlackAndWhite entity = new TmBlackAndWhite();
        // The model's matching properties are copied onto a new entity before it is saved.
        BeanUtils.copyProperties(model, entity);
        return model.getId() == null ? save(entity) : updateById(entity);
    }
}
