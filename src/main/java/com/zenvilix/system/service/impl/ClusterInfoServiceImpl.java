/*
 * Gives generic CRUD for cluster info rows and reports how many rows the table holds.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.ClusterInfoDao;
import com.zenvilix.system.entity.ClusterInfo;
import com.zenvilix.system.service.ClusterInfoService;

import org.springframework.stereotype.Service;

@Service
public class ClusterInfoServiceImpl extends ServiceImpl<ClusterInfoDao, ClusterInfo> implements ClusterInfoService {
    @Override
    public int getClusterCount() {
        // The inherited count() returns a long, which is narrowed to int here.
        return (int) count();
    }
}
