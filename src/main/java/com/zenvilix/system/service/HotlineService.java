/*
 * Declares hotline lookup, saving and removal keyed by a user's number, on top of the generic
 * MyBatis-Plus CRUD for Hotline rows.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.Hotline;

public interface HotlineService extends IService<Hotline> {
    /** 用户的热线，未开启时为 null */
    Hotline getHotlineByNumber(String number);

    /**
     * Returns a success flag; the number is read from the hotline object itself, so no separate
     * key is passed.
     */
    boolean saveHotlineByNumber(Hotline hotline);

    /** 关闭用户的热线 */
    boolean deleteHotlineByNumber(String number);
}
