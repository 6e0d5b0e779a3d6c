/*
 * CRUD endpoints under /glsHuntGroupTimeRange for business time-range rows, each carrying a
 * timeIndex. The list endpoint builds a filter from an optional start and end index and pages the
 * matches sorted by timeIndex. The other endpoints hand a single entity, one id or an id list
 * straight to IGlsHuntGroupTimeRangeService. Adding always inserts and editing only updates by id,
 * unlike the upsert endpoints of the settings controllers.
 */
package com.zenvilix.web.controller.globalService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.GlsHuntGroupTimeRange;
import com.zenvilix.system.model.QueryGlsHuntGroupTimeRange;
import com.zenvilix.system.service.IGlsHuntGroupTimeRangeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 业务时间段控制器
 */
@Api(tags = "业务时间段")
@RestController
@RequestMapping("/glsHuntGroupTimeRange")
public class GlsHuntGroupTimeRangeController extends BaseController {

    /**
     * Set once by the constructor; each endpoint delegates to it.
     */
    private final IGlsHuntGroupTimeRangeService glsHuntGroupTimeRangeService;

    @Autowired
    public GlsHuntGroupTimeRangeController(IGlsHuntGroupTimeRangeService glsHuntGroupTimeRangeService) {
        this.glsHuntGroupTimeRangeService = glsHuntGroupTimeRangeService;
    }

    /**
     * 获取业务时间段列表（分页）
     *
     * @param queryParams 查询条件
     * @param pageNum     页码
     * @param pageSize    页码数量
     * @return
     */
    @ApiOperation(value = "获取业务时间段列表")
    @GetMapping("/list")
    public TableDataInfo list(
            @ApiParam(value = "查询条件") QueryGlsHuntGroupTimeRange queryParams,
            @ApiParam(value = "页数") Integer pageNum,
            @ApiParam(value = "页条数") Integer pageSize) {
        // Spring binds queryParams from the request parameters and creates it even when none are
        // sent; a bound is applied only when present, so omitting both lists every row.
        LambdaQueryWrapper<GlsHuntGroupTimeRange> wrapper = new LambdaQueryWrapper<>();
        // Spring's ObjectUtils.isEmpty treats null, and also an empty string or collection, as
        // absent.
        if (!ObjectUtils.isEmpty(queryParams.getStartTimeIndex())) {
            // Both bounds are inclusive: start 3 and end 5 keep rows whose timeIndex is 3, 4 or 5.
            wrapper.ge(GlsHuntGroupTimeRange::getTimeIndex, queryParams.getStartTimeIndex());
        }
        if (!ObjectUtils.isEmpty(queryParams.getEndTimeIndex())) {
            wrapper.le(GlsHuntGroupTimeRange::getTimeIndex, queryParams.getEndTimeIndex());
        }
        // Sorting before paging keeps each page in time order, so page 2 continues where page 1
        // stopped.
        wrapper.orderByAsc(GlsHuntGroupTimeRange::getTimeIndex);
        // pageNum and pageSize are passed to the page object as given.
        Page<GlsHuntGroupTimeRange> page = new Page<>(pageNum, pageSize);
        return getDataTable(glsHuntGroupTimeRangeService.page(page, wrapper));
    }

    /**
     * 获取业务时间段详细信息
     */
    @ApiOperation(value = "获取业务时间段详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult getInfo(@ApiParam(value = "业务时间段ID") @PathVariable("id") Long id) {
        // An unknown id hands null to AjaxResult.success instead of producing an error.
        return AjaxResult.success(glsHuntGroupTimeRangeService.getById(id));
    }

    /**
     * 新增业务时间段
     */
    @ApiOperation(value = "新增业务时间段")
    @Log(title = "业务时间段", businessType = BusinessType.INSERT)
    @PostMapping("/add")
    public AjaxResult add(@ApiParam(value = "待保存数据") @RequestBody GlsHuntGroupTimeRange glsHuntGroupTimeRange) {
        // save always issues an insert; changes to an existing row go through /edit.
        return toAjax(glsHuntGroupTimeRangeService.save(glsHuntGroupTimeRange));
    }

    /**
     * 修改业务时间段
     *
     * @param glsHuntGroupTimeRange 业务时间实体类
     * @return
     */
    @Log(title = "业务时间段", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(
            @ApiParam(value = "待修改数据") @RequestBody GlsHuntGroupTimeRange glsHuntGroupTimeRange) {
        // updateById matches on the id in the body; with an id that matches no row nothing changes
        // and the service returns false, which goes to toAjax.
        return toAjax(glsHuntGroupTimeRangeService.updateById(glsHuntGroupTimeRange));
    }


    /**
     * 删除业务时间段
     *
     * @param ids
     * @return
     */
    @Log(title = "业务时间段", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam(value = "待删除数据ID") @PathVariable List<Long> ids) {
        // Spring splits the comma-separated path segment into the list, so DELETE
        // /glsHuntGroupTimeRange/4,7 removes rows 4 and 7 in one call.
        return toAjax(glsHuntGroupTimeRangeService.removeByIds(ids));
    }
}
