/*
 * Exposes REST endpoints under /smVuTimeIndex for listing, reading, adding, editing and deleting
 * SmVuTimeIndex rows, each delegating straight to the injected ISmVuTimeIndexService. The list
 * endpoint builds a MyBatis-Plus query from optional filter fields, orders it by time_index and
 * hands it with a page object to the service. The write endpoints pass the request body or ids
 * through and turn the service's boolean into an AjaxResult via toAjax. Insert, update and delete
 * calls carry @Log so they are recorded as business operations.
 */
package com.zenvilix.web.controller.systemMng;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.SmVuTimeIndex;
import com.zenvilix.system.model.QueryVuTimeIndex;
import com.zenvilix.system.service.ISmVuTimeIndexService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 自定义总机
 *
 */
@Api(tags = "自定义总机")
@RestController
@RequestMapping("/smVuTimeIndex")
public class SmVuTimeIndexController extends BaseController {

    /**
     * Set once by constructor injection and shared by every endpoint; the controller keeps no
     * other state.
     */
    private final ISmVuTimeIndexService iSmVuTimeIndexService;

    @Autowired
    public SmVuTimeIndexController(ISmVuTimeIndexService iSmVuTimeIndexService) {
        this.iSmVuTimeIndexService = iSmVuTimeIndexService;
    }

    /**
     * 查询时间段索引
     *
     * @return 时间段索引
     */
    @ApiOperation("查询时间段索引列表")
    @GetMapping("/list")
    public TableDataInfo list(QueryVuTimeIndex queryParams, Integer pageNum, Integer pageSize) {
        QueryWrapper<SmVuTimeIndex> queryWrapper = new QueryWrapper<>();

        // Spring's ObjectUtils.isEmpty treats null and empty strings as empty, so a blank
        // startIndex adds no lower bound; with startIndex 3 and endIndex 7 the query keeps rows
        // whose time_index is 3 through 7 inclusive.
        if (!ObjectUtils.isEmpty(queryParams.getStartIndex())) {
            queryWrapper.ge("time_index", queryParams.getStartIndex());
        }
        if (!ObjectUtils.isEmpty(queryParams.getEndIndex())) {
            queryWrapper.le("time_index", queryParams.getEndIndex());
        }
        // The holiday filter is an exact match and is skipped when queryHoliday is null or empty.
        if (!ObjectUtils.isEmpty(queryParams.getQueryHoliday())) {
            queryWrapper.eq("holiday", queryParams.getQueryHoliday());
        }
        // Ascending order is always applied, so pages come back in time_index order whether or not
        // any filter was set.
        queryWrapper.orderByAsc("time_index");

        // A missing pageNum or pageSize falls back to the first page of 10 rows.
        Page<SmVuTimeIndex> page = newPage(pageNum, pageSize);
        return getDataTable(iSmVuTimeIndexService.page(page, queryWrapper));
    }

    /**
     * 查询时间段索引
     *
     * @param id 查询参数
     * @return 时间段索引详细信息
     */
    @ApiOperation("根据ID获取时间段索引详细信息")
    @GetMapping("/{id}")
    public AjaxResult<SmVuTimeIndex> getInfo(@PathVariable("id") Long id) {
        return AjaxResult.success(iSmVuTimeIndexService.getById(id));
    }

    /**
     * 添加时间段索引
     *
     * @param vuTimeIndex 时间段索引
     * @return 是否新增成功
     */
    @ApiOperation("新增时间段索引")
    @Log(title = "自定义总机:时间段索引", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult<Boolean> add(@RequestBody SmVuTimeIndex vuTimeIndex) {
        return toAjax(iSmVuTimeIndexService.save(vuTimeIndex));
    }

    /**
     * 修改时间段索引
     *
     * @param vuTimeIndex 时间段索引
     * @return 是否修改成功
     */
    @ApiOperation("修改时间段索引")
    @Log(title = "自定义总机:时间段索引", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult<Object> edit(@RequestBody SmVuTimeIndex vuTimeIndex) {
        return toAjax(iSmVuTimeIndexService.updateById(vuTimeIndex));
    }

    /**
     * 删除时间段索引
     *
     * @param ids 要删除的id
     * @return 是否删除成功
     */
    @ApiOperation("删除时间段索引")
    @Log(title = "自定义总机:时间段索引", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult<Object> remove(@PathVariable Long[] ids) {
        // The path segment may carry several ids, e.g. /smVuTimeIndex/1,2,3, which Spring binds
        // into the array; the list wraps a copy, so the service cannot write through it into the
        // bound array.
        return toAjax(iSmVuTimeIndexService.removeByIds(Arrays.asList(ids.clone())));
    }


}
