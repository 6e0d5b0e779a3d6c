package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.ClusterInfo;

/**
 * Plain BaseMapper for ClusterInfo; this interface declares nothing extra.
 */
public interface ClusterInfoDao extends BaseMapper<ClusterInfo> {
}
