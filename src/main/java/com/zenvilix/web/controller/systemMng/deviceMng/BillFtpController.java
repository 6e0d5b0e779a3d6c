/*
 * Exposes the bill server (话单服务器) configuration under /systemMng/deviceMng as a single record. One
 * GET returns it from TmCdrBillConfigService and one POST saves the submitted TmCdrBillConfig
 * through the same service. The save is logged as an UPDATE business operation, and its boolean
 * outcome is turned into an AjaxResult by toAjax.
 */
package com.zenvilix.web.controller.systemMng.deviceMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.TmCdrBillConfig;
import com.zenvilix.system.service.TmCdrBillConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 话单服务器
 *
 */
@Api(tags = "话单服务器")
@RestController
@RequestMapping("/systemMng/deviceMng")
public class BillFtpController extends BaseController {

    /**
     * Set once through the constructor and used by both endpoints.
     */
    private final TmCdrBillConfigService tmCdrBillConfigService;

    @Autowired
    public BillFtpController(TmCdrBillConfigService tmCdrBillConfigService) {
        this.tmCdrBillConfigService = tmCdrBillConfigService;
    }


    @ApiOperation("查询话单服务器配置信息")
    @GetMapping("/getCdrBillConfig")
    public AjaxResult<TmCdrBillConfig> getCdrBillConfig() {
        // No id is taken; the service alone decides which configuration is returned.
        return AjaxResult.success(tmCdrBillConfigService.getTmCdrBillConfig());
    }

    /**
     * 保存话单服务器配置
     *
     * @param cdrBillConfig 话单服务器配置
     * @return 是否保存成功
     */
    @ApiOperation("保存话单服务器配置信息")
    @Log(title = "话单服务器", businessType = BusinessType.UPDATE)
    @PostMapping("/cdrBillConfig")
    public AjaxResult cdrBillConfig(@RequestBody TmCdrBillConfig cdrBillConfig) {
        // Mapped as POST but logged as an UPDATE and passed to the service's edit method; the
        // boolean it returns becomes a success or error result through toAjax.
        return toAjax(tmCdrBillConfigService
                .editTmCdrBillConfig(cdrBillConfig)
        );
    }

}
