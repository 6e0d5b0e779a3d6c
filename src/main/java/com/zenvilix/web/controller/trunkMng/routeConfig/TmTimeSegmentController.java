/*
 * Serves REST endpoints for time-segment index records: a filtered and paged list, lookup by id,
 * insert, update and a guarded delete. Each handler hands its work to the time-segment service.
 * The office-route service is used only by delete, which refuses to remove segments whose index
 * value is still referenced by an office route. Results are wrapped through the base controller's
 * getDataTable and toAjax helpers, or directly with AjaxResult.
 */
package com.zenvilix.web.controller.trunkMng.routeConfig;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.TmOfficeRoute;
import com.zenvilix.system.entity.TmTimeSegment;
import com.zenvilix.system.service.ITmOfficeRouteService;
import com.zenvilix.system.service.ITmTimeSegmentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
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

/**
 * <p>
 * 时间段索引 前端控制器
 * </p>
 *
 */
@Api(tags = "中继-时间段索引")
@RestController
@RequestMapping("/trunkMng/segment")
public class TmTimeSegmentController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(TmTimeSegmentController.class);

    private static final Gson GSON = new Gson();

    private final ITmTimeSegmentService timeSegmentService;

    private final ITmOfficeRouteService officeRouteService;

    /**
     * Spring injects both services through this constructor, and the final fields are set once
     * here.
     */
    @Autowired
    public TmTimeSegmentController(ITmTimeSegmentService timeSegmentService, ITmOfficeRouteService officeRouteService) {
        this.timeSegmentService = timeSegmentService;
        this.officeRouteService = officeRouteService;
    }

    /**
     * Builds the query from optional filters, skipping any filter that is null or an empty string,
     * so a call with no filters pages over every row. startIndex and endIndex form an inclusive
     * range on time_segment_index: 3 and 7 match indexes 3 through 7, and either bound given alone
     * leaves the other side open.
     */
    @ApiOperation("查询时间段索引列表")
    @GetMapping("/list")
    public TableDataInfo<TmTimeSegment> list(@ApiParam("起始索引") String startIndex, @ApiParam("结束索引") String endIndex, @ApiParam("时间段类型") String timeSegmentType,
                                             @ApiParam("页数") Integer pageNum, @ApiParam("页条数") Integer pageSize) {
        QueryWrapper<TmTimeSegment> wrapper = new QueryWrapper<>();
        if (!ObjectUtils.isEmpty(startIndex)) {
            wrapper.ge("time_segment_index", startIndex);
        }
        if (!ObjectUtils.isEmpty(endIndex)) {
            wrapper.le("time_segment_index", endIndex);
        }
        if (!ObjectUtils.isEmpty(timeSegmentType)) {
            wrapper.eq("time_segment_type", timeSegmentType);
        }
        // pageNum and pageSize go unchanged into the MyBatis-Plus Page, and no default is applied
        // here.
        Page<TmTimeSegment> page = new Page<>(pageNum, pageSize);
        return getDataTable(timeSegmentService.page(page, wrapper));

    }

    @ApiOperation("获取时间段索引详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult<TmTimeSegment> getInfo(@ApiParam("时间段索引ID") @PathVariable("id") Integer id) {
        // The row returned by getById is wrapped as is, so an unknown id gives a success response
        // with no record in it.
        return AjaxResult.success(timeSegmentService.getById(id));
    }

    @ApiOperation("新增时间段索引")
    @Log(title = "时间段索引", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@ApiParam("待添加数据") @RequestBody TmTimeSegment timeSegment) {
        // toAjax turns the boolean returned by save into the response.
        return toAjax(timeSegmentService.save(timeSegment));
    }

    @ApiOperation("修改时间段索引")
    @Log(title = "时间段索引", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@ApiParam("待修改数据") @RequestBody TmTimeSegment timeSegment) {
        return toAjax(timeSegmentService.updateById(timeSegment));
    }


    /**
     * Deletion checks references by each segment's index value, not by its id, so the records are
     * loaded before anything is removed.
     */
    @ApiOperation("删除时间段索引")
    @Log(title = "时间段索引", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据ID") @PathVariable Integer[] ids) {
        // Each call to Arrays.asList gets its own copy of the ids array, so the list passed to the
        // service does not share the request array.
        List<TmTimeSegment> tmTimeSegments = timeSegmentService.listByIds(Arrays.asList(ids.clone()));
        // When none of the ids match a row there is nothing to check or remove, and success is
        // returned without calling the route service.
        if (CollectionUtils.isEmpty(tmTimeSegments)){
            return toAjax(true);
        }
        // 判断时间段索引是否有被其他地方使用
        List<String> indexs = new ArrayList<>();
        // The index values are turned into strings because the route lookup takes a list of
        // strings.
        tmTimeSegments.forEach(item-> indexs.add(String.valueOf(item.getTimeSegmentIndex())));
        List<TmOfficeRoute> tmOfficeRoutes = officeRouteService.getTmOfficeRouteByTimeIndex(indexs);
        // A single referencing office route blocks the whole batch, so no id is removed and a
        // localized error message is returned.
        if (CollectionUtils.isNotEmpty(tmOfficeRoutes)){
            return AjaxResult.error(MessageUtils.message("TmTimeSegmentController.TimeIndex.tip1"));
        }
        // Removes by the requested ids, including any that matched no row in the lookup above.
        return toAjax(timeSegmentService.removeByIds(Arrays.asList(ids.clone())));
    }

}
