/*
 * Automatic menu keys arranged under parent keys, with a filtered, sorted listing and an update
 * that links extension direct dial to the first-level key type.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmAutomaticMenu;

import java.util.List;

public interface TmAutomaticMenuService extends IService<TmAutomaticMenu> {
    /**
     * 按父按键、按键类型查询，按父按键、按键排序
     */
    List<TmAutomaticMenu> listAutomaticMenu(TmAutomaticMenu menu);

    /**
     * 修改按键：一级按键不是语音菜单时关闭分机直拨
     */
    boolean updateAutomaticMenu(TmAutomaticMenu menu);
}
