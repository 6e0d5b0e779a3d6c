/*
 * Serves REST endpoints under /emergencyCall for emergency call records: a paged list filtered by
 * an inclusive range of call source numbers, lookup by id, create, update and bulk delete. Each
 * handler passes its input to the injected IGsEmergencyCallService and hands the result to a
 * BaseController helper (getDataTable or toAjax) or to AjaxResult.success. The add, edit and
 * remove handlers carry @Log annotations with a title and business type.
 */
package com.zenvilix.web.controller.globalService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.GsEmergencyCall;
import com.zenvilix.system.model.QueryGsEmergencyCall;
import com.zenvilix.system.service.IGsEmergencyCallService;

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

@Api(tags = "紧急呼叫")
@RestController
@RequestMapping("/emergencyCall")
public class GsEmergencyCallController extends BaseController {

    /**
     * Set once through the constructor and used by every handler; being final, it cannot be
     * reassigned after construction.
     */
    private final IGsEmergencyCallService gsEmergencyCallService;

    @Autowired
    public GsEmergencyCallController(IGsEmergencyCallService gsEmergencyCallService) {
        this.gsEmergencyCallService = gsEmergencyCallService;
    }


    @ApiOperation(value = "查询紧急呼叫列表")
    @GetMapping("/list")
    public TableDataInfo list(@ApiParam(value = "查询条件") QueryGsEmergencyCall queryParams,
                              @ApiParam(value = "页数") Integer pageNum,
                              @ApiParam(value = "页条数") Integer pageSize) {
        // Conditions added to this wrapper are ANDed together; if no filter is set, the page is
        // taken from all records.
        LambdaQueryWrapper<GsEmergencyCall> wrapper = new LambdaQueryWrapper<>();

        // ObjectUtils.isEmpty treats both null and an empty string as absent, so a blank bound
        // leaves that side of the range open; for example, start 100 with a blank end yields
        // callSourceNumber >= 100 only.
        if (!ObjectUtils.isEmpty(queryParams.getStartCallSourceNumber())) {
            wrapper.ge(GsEmergencyCall::getCallSourceNumber, queryParams.getStartCallSourceNumber());
        }
        if (!ObjectUtils.isEmpty(queryParams.getEndCallSourceNumber())) {
            // Both bounds are inclusive (ge and le), so start 100 and end 200 keep records
            // numbered exactly 100 and 200.
            wrapper.le(GsEmergencyCall::getCallSourceNumber, queryParams.getEndCallSourceNumber());
        }
        // Ordering by call source number gives each page a fixed place in the sequence, so page 2
        // continues where page 1 ended.
        wrapper.orderByAsc(GsEmergencyCall::getCallSourceNumber);
        // pageNum and pageSize must both be sent: they are unboxed into Page's long constructor
        // arguments, and a missing one throws NullPointerException.
        Page<GsEmergencyCall> page = new Page<>(pageNum, pageSize);
        // The service runs the filtered, ordered query for just the requested page, and
        // getDataTable turns that page into the table response.
        return getDataTable(gsEmergencyCallService.page(page, wrapper));
    }


    @ApiOperation(value = "查询紧急呼叫列表")
    @GetMapping("/{id}")
    public AjaxResult getInfo(@ApiParam(value = "紧急呼叫ID") @PathVariable("id") Long id) {
        // For an unknown id the service returns null, and that null is passed to
        // AjaxResult.success as the data.
        return AjaxResult.success(gsEmergencyCallService.getById(id));
    }


    @ApiOperation(value = "新增紧急呼叫")
    @Log(title = "紧急呼叫", businessType = BusinessType.INSERT)
    @PostMapping("/add")
    public AjaxResult add(@ApiParam(value = "待保存数据") @RequestBody GsEmergencyCall gsEmergencyCall) {
        // save returns a boolean, which toAjax converts into the response.
        return toAjax(gsEmergencyCallService.save(gsEmergencyCall));
    }


    @ApiOperation("修改紧急呼叫")
    @Log(title = "紧急呼叫", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(@ApiParam(value = "待修改数据") @RequestBody GsEmergencyCall gsEmergencyCall) {
        // updateById finds the row by the id carried in the request body, so the body must include
        // that id.
        return toAjax(gsEmergencyCallService.updateById(gsEmergencyCall));
    }

    @Log(title = "紧急呼叫", businessType = BusinessType.DELETE)
    @DeleteMapping(value = "/{ids}")
    public AjaxResult remove(@ApiParam(value = "待删除数据ID") @PathVariable List<Long> ids) {
        // The {ids} segment binds a comma-separated path such as /1,2,3 into the list, and
        // removeByIds deletes all of those rows in one call.
        return toAjax(gsEmergencyCallService.removeByIds(ids));
    }

}
