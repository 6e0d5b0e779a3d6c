/*
 * Serves the IP address pool, where a pool is a name shared by several Acltable rows, one rule per
 * row. Listing pages over distinct permit-sense names, then reloads each name's rows to attach its
 * rules as a list and as a comma-joined string. Saving and deletion are handed to AcltableService.
 * A drop-down list of names comes from the same grouping by name. The reserved name "all" is left
 * out of both listings and refused on save.
 */
package com.zenvilix.web.controller.globalService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.entity.Acltable;
import com.zenvilix.system.service.AcltableService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * ip地址的控制器
 */
@Api(tags = "ip地址访问控制")
@RestController
@RequestMapping(value = "/globalService/acltable")
public class AcltableController extends BaseController {

    /**
     * Set once through the constructor at the end of the class.
     */
    private final AcltableService acltableService;

    /**
     * 分页查询
     *
     * @param acltable 实体
     * @param page 页数
     * @param size 页条数
     */
    @ApiOperation(value = "查询列表")
    @PostMapping(value = "/list/{page}/{size}")
    @PreAuthorize("@ss.hasPermi('userMng:globalService:ipAddrPool:list')")
    public TableDataInfo list(@RequestBody Acltable acltable,
                          @ApiParam("页条数") @PathVariable Integer page,
                          @ApiParam("页数") @PathVariable Integer size) {
        // Builds one row per pool name: an optional fuzzy name filter, permit rules only, the
        // "all" entry excluded, sorted by name.
        LambdaQueryWrapper<Acltable> wrapper = new LambdaQueryWrapper<>();
        wrapper.like(StringUtils.isNotEmpty(acltable.getName()),Acltable::getName, acltable.getName());
        wrapper.eq(Acltable::getSense,"permit");
        wrapper.ne(Acltable::getName,"all");
        wrapper.groupBy(Acltable::getName);
        wrapper.orderByAsc(Acltable::getName);
        wrapper.orderByAsc(Acltable::getRuleOrder);
        // page is the current page number and size the rows per page, in that order for the Page
        // constructor; totals therefore count names, not rules.
        Page<Acltable> pageData = new Page<>(page,size);
        Page<Acltable> acltablePage = acltableService.page(pageData, wrapper);
        // Each name on the page costs one extra query that fetches every row with the same name
        // and sense, so the grouped row can carry all its rules.
        for (Acltable acltable1 : acltablePage.getRecords()) {
            List<String> list = new ArrayList<>();
            LambdaQueryWrapper<Acltable> conditionalWrapper = new LambdaQueryWrapper<>();
            conditionalWrapper.eq(Acltable::getName,acltable1.getName());
            conditionalWrapper.eq(Acltable::getSense,acltable1.getSense());
            List<Acltable> acltableList = acltableService.list(conditionalWrapper);
            acltableList.forEach(obj -> list.add(obj.getRule()));
            acltable1.setRules(list);
            acltable1.setRule(StringUtils.join(list,","));
        }
        return getDataTable(acltablePage);
    }

    /**
     * 添加
     * @param acltable   实体
     */
    @ApiOperation(value = "添加ip地址")
    @Log(title = "ip地址池", businessType = BusinessType.INSERT)
    @PutMapping(value = "")
    @PreAuthorize("@ss.hasPermi('userMng:globalService:ipAddrPool:add')")
    public AjaxResult save(@RequestBody Acltable acltable) {
        // "all" is reserved and excluded from the listings, so no pool may be created under that
        // name.
        if (StringUtils.equals(acltable.getName(),"all")) {
            return AjaxResult.error(MessageUtils.message("AclTableController.name.notAll"));
        }
        return toAjax(acltableService.saveAcltable(acltable));
    }

    /**
     * 删除
     */
    @ApiOperation(value = "删除ip地址")
    @Log(title = "ip地址池", businessType = BusinessType.DELETE)
    @DeleteMapping(value = "")
    @PreAuthorize("@ss.hasPermi('userMng:globalService:ipAddrPool:remove')")
    public AjaxResult delete(@RequestBody List<Acltable> acltableList) {
        // The whole list goes to the service in one call; the service decides how rows are matched
        // for removal.
        return toAjax(acltableService.removeAcltables(acltableList));
    }

    /**
     * 获取所有名称的下拉列表
     */
    @ApiOperation(value = "获取所有")
    @GetMapping(value = "/allIndex")
    public AjaxResult getAllIndex() {
        // Unlike list, this query has no sense filter, so names that have only non-permit rows
        // appear here too.
        LambdaQueryWrapper<Acltable> wrapper = new LambdaQueryWrapper<>();
        wrapper.ne(Acltable::getName,"all");
        wrapper.groupBy(Acltable::getName);
        wrapper.orderByAsc(Acltable::getName);
        List<Acltable> list = acltableService.list(wrapper);
        List<Map<String,Object>> indexList = new ArrayList<>();
        list.forEach(obj ->{
            // Each name serves as both the label and the value of its drop-down entry.
            Map<String,Object> map = new HashMap<>(16);
            map.put("dictLabel",obj.getName());
            map.put("dictValue",obj.getName());
            indexList.add(map);
        });
        return AjaxResult.success(indexList);
    }

    public AcltableController(AcltableService acltableService) {
        this.acltableService = acltableService;
    }
}
