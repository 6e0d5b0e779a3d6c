/*
 * Serves the HTTP endpoints for trunk group configuration: a paged list, a detail map for one
 * group and an update, with no create or delete here. Each handler makes one call on the injected
 * group-config service. Paging is passed through as raw numbers, so building the page, and any
 * handling of missing values, happens inside the service.
 */
package com.zenvilix.web.controller.trunkMng;

import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.model.trunkMng.trunkGroupConfig.QueryTmGroupConfig;
import com.zenvilix.system.service.ITmGroupConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 中继群组配置
 */
@Api(tags = "中继群组配置")
@RestController
@RequestMapping("/trunkMng/trunkGroupConfig")
public class TmGroupConfigController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(TmGroupConfigController.class);
    private static final Gson GSON = new Gson();

    private final ITmGroupConfigService tmGroupConfigService;

    @Autowired
    public TmGroupConfigController(ITmGroupConfigService tmGroupConfigService) {
        this.tmGroupConfigService = tmGroupConfigService;
    }


    @ApiOperation("查询中继群组配置列表")
    @GetMapping("/list")
    public TableDataInfo<QueryTmGroupConfig> list(QueryTmGroupConfig queryTmGroupConfig, Integer pageNum, Integer pageSize) {

        // The response rows are QueryTmGroupConfig view objects rather than an entity, and the
        // service receives the query object, pageNum and pageSize unchanged.
        return getDataTable(tmGroupConfigService.getQueryTmGroupConfigList(queryTmGroupConfig, pageNum, pageSize));
    }


    @ApiOperation("获取中继群组配置详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult<Map<String, Object>> getInfo(@PathVariable("id") Long id) {

        // The detail endpoint calls updateInit, so the response is a map built by the service for
        // this id rather than a single record.
        return AjaxResult.success(tmGroupConfigService.updateInit(id));
    }


    @ApiOperation("修改中继群组配置")
    @Log(title = "中继群组配置", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody QueryTmGroupConfig queryTmGroupConfig) {

        // Takes the same QueryTmGroupConfig shape the list returns, and the service's outcome
        // becomes the response code through toAjax.
        return toAjax(tmGroupConfigService.updateGroupConfig(queryTmGroupConfig));
    }

}
