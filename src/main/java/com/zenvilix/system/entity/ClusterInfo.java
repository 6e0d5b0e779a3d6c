/*
 * Maps the cluster_info table; only its auto-increment key is mapped, so reads fill no other
 * field.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 集群节点
 */
@Data
@TableName("cluster_info")
public class ClusterInfo {
    @TableId(type = IdType.AUTO)
    private Long id;
}
