/*
 * Offers paged search and CRUD endpoints under /VuManagement for SmVuTimeIndex records backed by
 * ISmVuTimeIndexService. The list handler builds a MyBatis-Plus QueryWrapper from optional
 * filters, pages it with BaseController's newPage and converts the page with getDataTable. Add,
 * edit and remove hand the boolean outcome of the service to toAjax and are annotated with @Log
 * using the insert, update and delete business types.
 */
package com.zenvilix.web.controller.system;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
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
import io.swagger.annotations.ApiParam;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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

@Api(tags = "时间段索引")
@RestController
@RequestMapping(value = "/VuManagement")
public class SysVuManagementController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SysVuManagementController.class);

    private static final Gson GSON = new Gson();

    private final ISmVuTimeIndexService vuTimeIndexService;

    @Autowired
    public SysVuManagementController(ISmVuTimeIndexService vuTimeIndexService) {
        this.vuTimeIndexService = vuTimeIndexService;
    }

    @ApiOperation("查询时间段索引列表")
    @GetMapping(value = "/list")
    public TableDataInfo list(QueryVuTimeIndex queryParams, @ApiParam("页数") Integer pageNum, @ApiParam("条数") Integer pageSize) {
        QueryWrapper<SmVuTimeIndex> wrapper = new QueryWrapper<>();

        // Each filter is added only when its value is non-null and non-empty, and added conditions
        // combine with AND. A startIndex of 8 and an endIndex of 12 give 8 <= time_index <= 12,
        // with both ends inclusive, while leaving both out applies no range at all.
        if (!ObjectUtils.isEmpty(queryParams.getStartIndex())) {
            wrapper.ge("time_index", queryParams.getStartIndex());
        }
        if (!ObjectUtils.isEmpty(queryParams.getEndIndex())) {
            wrapper.le("time_index", queryParams.getEndIndex());
        }
        if (!ObjectUtils.isEmpty(queryParams.getHoliday())) {
            wrapper.eq("holiday", queryParams.getHoliday());
        }
        // A missing pageNum or pageSize falls back to the first page of 10 rows.
        Page<SmVuTimeIndex> page = newPage(pageNum, pageSize);
        return getDataTable(vuTimeIndexService.page(page, wrapper));
    }

    @ApiOperation(value = "获取时间段索引详细信息", notes = "根据ID获取时间段索引详细信息")
    @GetMapping("/{id}")
    public AjaxResult<SmVuTimeIndex> getInfo(@PathVariable("id") Long id) {
        // Returns the service result for the id unchanged, with no not-found handling here.
        return AjaxResult.success(vuTimeIndexService.getById(id));
    }

    @ApiOperation("获取时间段索引详细信息")
    @Log(title = "时间段索引", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult<Object> add(@RequestBody SmVuTimeIndex vuTimeIndex) {
        return toAjax(vuTimeIndexService.save(vuTimeIndex));
    }

    @ApiOperation("修改时间段索引")
    @Log(title = "时间段索引", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult<Object> edit(@RequestBody SmVuTimeIndex vuTimeIndex) {
        // The row to change is chosen by the id inside the posted body.
        return toAjax(vuTimeIndexService.updateById(vuTimeIndex));
    }

    @ApiOperation(value = "删除时间段索引", notes = "根据ID删除时间段索引")
    @Log(title = "时间段索引", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult<Object> remove(@PathVariable Long[] ids) {
        // A path such as /VuManagement/4,9 binds to [4, 9]; the array is cloned, so the list
        // passed to removeByIds is backed by a copy rather than the bound array.
        return toAjax(vuTimeIndexService.removeByIds(Arrays.asList(ids.clone())));
    }

}
