/*
 * Name and time of a master node's backup file, as listed for standby nodes.
 */
package com.zenvilix.system.vo;

import lombok.Data;

/**
 * 主节点备份文件（组网模式下备节点据此取数据）
 */
@Data
public class SyncMasterVo {
    private String fileName;

    private String fileTime;
}
