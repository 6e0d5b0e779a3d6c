/*
 * Master/backup networking: a single stored mode row, plus master backup files that a backup node
 * lists with getMasterValue and then downloads one by one with syncMaster.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SysMasterSlave;
import com.zenvilix.system.vo.SyncMasterVo;

import java.util.List;

public interface SysMasterSlaveService extends IService<SysMasterSlave> {
    /**
     * 当前组网模式，未配置时为 null
     */
    SysMasterSlave getMasterSlave();

    /**
     * 保存组网模式（只有一行：不带 id 时更新已有的那行）
     */
    boolean updateMasterSlave(SysMasterSlave sysMasterSlave);

    /**
     * 本节点（主节点）的备份文件，新的在前
     */
    List<SyncMasterVo> getMasterValue();

    /**
     * 把本节点的一份备份文件写入当前响应，供备节点下载
     */
    void syncMaster(SyncMasterVo syncMasterVo);
}
