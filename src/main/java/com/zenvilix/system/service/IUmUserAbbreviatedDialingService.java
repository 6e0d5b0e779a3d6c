/*
 * Service contract for users' abbreviated-dialing entries: inherited MyBatis-Plus CRUD plus one
 * call that saves a list of entries for a given SIP user.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmUserAbbreviatedDialing;

import java.util.List;

public interface IUmUserAbbreviatedDialingService extends IService<UmUserAbbreviatedDialing> {
    /**
     * 保存用户的缩位拨号：同一缩位码已有时改其号码
     */
    AjaxResult<Object> createOrUpdate(SipUser sipUser, List<UmUserAbbreviatedDialing> list);
}
