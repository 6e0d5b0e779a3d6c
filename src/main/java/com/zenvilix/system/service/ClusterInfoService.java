/*
 * Cluster node service on IService. getClusterCount returns the number of nodes.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.ClusterInfo;

public interface ClusterInfoService extends IService<ClusterInfo> {
    /**
     * 集群节点数
     */
    int getClusterCount();
}
