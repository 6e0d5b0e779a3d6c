package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.GsPagingGroup;

public interface GsPagingGroupDao extends BaseMapper<GsPagingGroup> {
}
