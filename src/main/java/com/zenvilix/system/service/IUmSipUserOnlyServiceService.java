/*
 * Manages a user's one-number bindings. Saving creates the binding to the local device when none
 * exists yet, and deletion always spares that local binding, so every user with bindings keeps it.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmSipUserOnlyService;

import java.util.List;

public interface IUmSipUserOnlyServiceService extends IService<UmSipUserOnlyService> {
    /** 保存用户的一号通绑定；用户尚无绑定本机的记录时一并建立 */
    AjaxResult saveOnlyServiceData(SipUser sipUser, List<UmSipUserOnlyService> onlyServices);

    /** 删除绑定，绑定本机的记录保留；返回删除行数 */
    int deleteOnlyServiceDataExceptDefault(List<Long> ids);
}
