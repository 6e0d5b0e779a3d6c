/*
 * Paging group service. Deleting groups also removes their members and initiators, and
 * getPagingGroupDict feeds a group dropdown.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsPagingGroup;

import java.util.List;
import java.util.Map;

public interface GsPagingGroupService extends IService<GsPagingGroup> {
    /** 删除寻呼组及其组内成员、发起方成员 */
    boolean deleteByIds(List<Long> ids);

    /** 寻呼组字典：dictValue 组号、dictLabel 名称 */
    List<Map<String, String>> getPagingGroupDict();
}
