package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.GsPagingGroup;

public interface GsPagingGroupService extends IService<GsPagingGroup> {
}
