/*
 * Serves REST endpoints under /globalService/vms for voice mailbox records: a paged list filtered
 * by a range of mailbox numbers and an exact mailbox type, lookup by id, create, update and bulk
 * delete. Each handler delegates to the injected IGsVmsService and wraps the result with
 * getDataTable, toAjax or AjaxResult.success. The add, edit and remove handlers carry @Log
 * annotations with a title and business type.
 */
package com.zenvilix.web.controller.globalService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.GsVms;
import com.zenvilix.system.model.QueryGlsVms;
import com.zenvilix.system.service.IGsVmsService;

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

@Api(tags = "语音信箱")
@RestController
@RequestMapping("/globalService/vms")
public class GsVmsController extends BaseController {

    /**
     * Injected through the constructor and shared by every handler.
     */
    private final IGsVmsService gsVmsService;

    @Autowired
    public GsVmsController(IGsVmsService gsVmsService) {
        this.gsVmsService = gsVmsService;
    }


    @ApiOperation(value = "查询语音信箱列表")
    @GetMapping("/list")
    public TableDataInfo list(@ApiParam(value = "查询条件") QueryGlsVms queryGlsVmsVms,
                              @ApiParam(value = "页数") Integer pageNum,
                              @ApiParam(value = "页条数") Integer pageSize) {
        // Each filter that is present adds an AND condition; if none is present, the page covers
        // all mailboxes.
        LambdaQueryWrapper<GsVms> wrapper = new LambdaQueryWrapper<>();

        // Null or empty-string bounds are skipped, so either end of the number range can be left
        // open.
        if (!ObjectUtils.isEmpty(queryGlsVmsVms.getStartVoiceMailboxNumber())) {
            // The range is inclusive at both ends; start 300 and end 310 return mailboxes 300
            // through 310.
            wrapper.ge(GsVms::getVoiceMailboxNumber, queryGlsVmsVms.getStartVoiceMailboxNumber());
        }
        if (!ObjectUtils.isEmpty(queryGlsVmsVms.getEndVoiceMailboxNumber())) {
            wrapper.le(GsVms::getVoiceMailboxNumber, queryGlsVmsVms.getEndVoiceMailboxNumber());
        }
        if (!ObjectUtils.isEmpty(queryGlsVmsVms.getSearchVoiceMailboxType())) {
            // The type filter must match exactly, unlike the number filter, which is a range.
            wrapper.eq(GsVms::getVoiceMailboxType, queryGlsVmsVms.getSearchVoiceMailboxType());
        }
        // Ascending mailbox number order keeps consecutive pages in sequence.
        wrapper.orderByAsc(GsVms::getVoiceMailboxNumber);
        // Both paging parameters are unboxed into Page's long arguments, so omitting either throws
        // NullPointerException.
        Page<GsVms> page = new Page<>(pageNum, pageSize);

        // Only the requested page is fetched, and getDataTable converts it into the table
        // response.
        return getDataTable(gsVmsService.page(page, wrapper));
    }


    @ApiOperation(value = "获取语音信箱详细信息")
    @GetMapping("/{id}")
    public AjaxResult getInfo(@ApiParam(value = "语音信箱ID") @PathVariable("id") Long id) {
        // An id that matches nothing gives a null from getById, which is still wrapped as success.
        return AjaxResult.success(gsVmsService.getById(id));
    }


    @ApiOperation(value = "新增语音信箱")
    @Log(title = "语音信箱", businessType = BusinessType.INSERT)
    @PostMapping("/add")
    public AjaxResult add(@ApiParam(value = "待保存数据") @RequestBody GsVms gsVms) {
        // The boolean result of save is turned into the response by toAjax.
        return toAjax(gsVmsService.save(gsVms));
    }


    @ApiOperation(value = "修改语音信箱")
    @Log(title = "语音信箱", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(@ApiParam(value = "待修改数据") @RequestBody GsVms gsVms) {
        // The row to update is chosen by the id inside the request body.
        return toAjax(gsVmsService.updateById(gsVms));
    }


    @ApiOperation(value = "删除语音信箱")
    @Log(title = "语音信箱", businessType = BusinessType.DELETE)
    @DeleteMapping(value = "/{ids}")
    public AjaxResult remove(@ApiParam(value = "待删除数据ID") @PathVariable List<Long> ids) {
        // A path like /7,8 binds to the list [7, 8], and removeByIds deletes those rows together.
        return toAjax(gsVmsService.removeByIds(ids));
    }


}
