/*
 * Lists automatic menu entries with optional filters, and updates an entry by id after applying
 * the extension mode rule for top-level entries.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.enums.AutomaticType;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.TmAutomaticMenuDao;
import com.zenvilix.system.entity.TmAutomaticMenu;
import com.zenvilix.system.service.TmAutomaticMenuService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class TmAutomaticMenuServiceImpl extends ServiceImpl<TmAutomaticMenuDao, TmAutomaticMenu>
        implements TmAutomaticMenuService {
    @Override
    public List<TmAutomaticMenu> listAutomaticMenu(TmAutomaticMenu menu) {
        // Parent id and menu type filter only when they are given; rows are ordered by parent and
        // then by digit.
        return list(new LambdaQueryWrapper<TmAutomaticMenu>()
                .eq(menu.getParentId() != null, TmAutomaticMenu::getParentId, menu.getParentId())
                .eq(StringUtils.isNotBlank(menu.getMenuType()), TmAutomaticMenu::getMenuType, menu.getMenuType())
                .orderByAsc(TmAutomaticMenu::getParentId, TmAutomaticMenu::getDigit));
    }

    @Override
    public boolean updateAutomaticMenu(TmAutomaticMenu menu) {
        // A top-level entry (parent id 0) of any type other than the video menu has its extension
        // mode set to off before saving. Calling equals on Long.valueOf(0) also copes with a null
        // parent id.
        if (Long.valueOf(0).equals(menu.getParentId()) && !AutomaticType.VIDEOMENU.getCode().equals(menu.getMenuType())) {
            menu.setExtensionMode(AutomaticType.EXTENSION_MODE_OFF.getCode());
        }
        return updateById(menu);
    }
}
