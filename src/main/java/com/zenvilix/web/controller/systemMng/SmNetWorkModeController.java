/*
 * Exposes the network-mode (master/slave) settings over HTTP: reading the current record, updating
 * it from a JSON body, triggering the master backup download, and listing master backup markers.
 * The controller adds no logic of its own. Each handler makes a single SysMasterSlaveService call
 * with its input and wraps any result in AjaxResult.
 */
package com.zenvilix.web.controller.systemMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.SysMasterSlave;
import com.zenvilix.system.service.SysMasterSlaveService;
import com.zenvilix.system.vo.SyncMasterVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 组网模式
 */

@Api(tags = "组网模式")
@RestController
@RequestMapping("/masterSlave")
public class SmNetWorkModeController extends BaseController {
    private SysMasterSlaveService sysMasterSlaveService;

    @Autowired
    public SmNetWorkModeController(SysMasterSlaveService sysMasterSlaveService) {
        this.sysMasterSlaveService = sysMasterSlaveService;
    }

    /**
     * @description 获取组网模式信息
     * @return com.zenvilix.system.entity.SysMasterSlave
     */
    @ApiOperation("获取组网模式信息")
    @GetMapping("/getMasterSlave")
    public AjaxResult<SysMasterSlave> getMasterSlave(){
        return AjaxResult.success(sysMasterSlaveService.getMasterSlave());
    }

    /**
     * @description 更新组网模式信息
     * @param sysMasterSlaves
     * @return AjaxResult
     */
    @Log(title = "组网模式", businessType = BusinessType.UPDATE)
    @ApiOperation("更新组网模式信息")
    @PutMapping("/updateMasterSlave")
    public AjaxResult updateMasterSlave(@RequestBody SysMasterSlave sysMasterSlaves) {
        // Of the four endpoints, only the update is audit-logged, through @Log with
        // BusinessType.UPDATE; the service's return value becomes the success payload unchanged.
        return AjaxResult.success(sysMasterSlaveService.updateMasterSlave(sysMasterSlaves));
    }

    /**
     * @description 下载主节点备份信息数据
     * @param syncMasterVo
     * @return void
     */
    @ApiOperation("下载主节点备份数据")
    @GetMapping("/syncMaster")
    public void syncMaster(SyncMasterVo syncMasterVo) {
        // SyncMasterVo is bound from query parameters rather than a body, and the handler returns
        // void and writes nothing itself.
        sysMasterSlaveService.syncMaster(syncMasterVo);
    }

    /**
     * @description 主节点备份标识
     * @return AjaxResult
     */
    @ApiOperation("主节点备份标识")
    @GetMapping("/getMasterValue")
    public AjaxResult<List<SyncMasterVo>> getMasterValue() {
        // Returns the service's list as the payload with no filtering or paging.
        return AjaxResult.success(sysMasterSlaveService.getMasterValue());
    }
}
