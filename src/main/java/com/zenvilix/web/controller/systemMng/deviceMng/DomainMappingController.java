/*
 * Lists, deletes and adds domain mappings under /systemMng/deviceMng, all through
 * DomainMappingService. The list is fetched from the service after the inherited startPage call
 * and wrapped into a table response by getDataTable. Delete, keyed by the mapping name in the
 * path, and save both return the service's own AjaxResult unchanged, so any success or error
 * message comes from the service rather than from toAjax.
 */
package com.zenvilix.web.controller.systemMng.deviceMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.model.DomainMapping;
import com.zenvilix.system.service.DomainMappingService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *域名映射
 * */
@Api(tags = "域名映射")
@RestController
@RequestMapping("/systemMng/deviceMng")
public class DomainMappingController extends BaseController {
    /**
     * Injected into the field rather than through a constructor, so it is set only after Spring
     * has built the bean.
     */
    @Autowired
    private DomainMappingService domainMappingService;

    /**
     * 获取域名映射列表
     * @return 域名映射列表
     * */
    @ApiOperation("获取域名映射列表")
    @GetMapping("/domainMappingList")
    public TableDataInfo getDomainMappingList(){
        // Paging is prepared by the inherited startPage before the query runs, the same sequence
        // the static route list uses.
        startPage();
        List<DomainMapping> domainMappings = domainMappingService.getDomainMappingList();
        return getDataTable(domainMappings);
    }

    /**
     * 删除域名映射
     * @param name 域名映射
     * @return 删除结果
     * */
    @ApiOperation("删除域名映射")
    @Log(title = "删除域名映射",businessType = BusinessType.DELETE)
    @DeleteMapping("/deleteDomainMapping/{name}")
    public AjaxResult deleteDomainMapping(@PathVariable String name){
        // The name in the path selects the mapping to remove, and the service's result is passed
        // back as is.
        return domainMappingService.deleteDomainMapping(name);
    }

    /**
     * 新增域名映射
     * @param domainMapping 域名映射
     * @return 保存结果
     * */
    @ApiOperation("新增域名映射")
    @Log(title = "新增域名映射",businessType = BusinessType.INSERT)
    @PostMapping("/saveDomainMapping")
    public AjaxResult saveDomainMapping(@RequestBody DomainMapping domainMapping){
       // The service builds the response itself, including any rejection of the submitted mapping.
       return domainMappingService.saveDomainMapping(domainMapping);
    }
}
