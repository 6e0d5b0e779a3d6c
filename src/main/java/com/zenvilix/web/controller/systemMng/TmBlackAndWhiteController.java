/*
 * Serves the black-and-white list call-restriction groups under /systemMng/blackAndWhite: paged
 * listing, save, edit, read by id and bulk delete, each forwarding to TmBlackAndWhiteService.
 * Listing, save and edit all take a TmBlackAndWhiteModel in the request body, which for listing
 * also carries the page number and size. Boolean service results are mapped to AjaxResult through
 * the inherited toAjax.
 */
package com.zenvilix.web.controller.systemMng;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.TmBlackAndWhite;
import com.zenvilix.system.model.TmBlackAndWhiteModel;
import com.zenvilix.system.service.TmBlackAndWhiteService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/systemMng/blackAndWhite")
public class TmBlackAndWhiteController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(TmBlackAndWhiteController.class);

    @ApiOperation("查询黑白名单限呼组列表")
    @PostMapping(value = "/list")
    public TableDataInfo<TmBlackAndWhite> list(@ApiParam("查询条件") @RequestBody TmBlackAndWhiteModel blackAndWhiteModel) {
        // Debug-level trace of the paging values and the full query model before the page is
        // fetched.
        LOGGER.debug("告警管理列表分页查询，pageNum=[{}], pageSize=[{}], alarmManagement=[{}]",
                blackAndWhiteModel.getPageNum(), blackAndWhiteModel.getPageSize(), blackAndWhiteModel);
        // Page number and size come from the request body, not from query parameters, and no
        // default is applied here for missing values.
        Page<TmBlackAndWhite> page = new Page<>(blackAndWhiteModel.getPageNum(), blackAndWhiteModel.getPageSize());
        return getDataTable(tmBlackAndWhiteService.listBlackAndWhitePage(page, blackAndWhiteModel));
    }

    @ApiOperation("保存黑白名单限呼组")
    @Log(title = "保存黑白名单限呼组", businessType = BusinessType.INSERT)
    @PostMapping("/saveBlackAndWhite")
    public AjaxResult<?> saveBlackAndWhite(@RequestBody TmBlackAndWhiteModel blackAndWhiteModel) {
        return toAjax(tmBlackAndWhiteService.saveBlackAndWhite(blackAndWhiteModel));
    }

    @Log(title = "删除黑白名单限呼组", businessType = BusinessType.DELETE)
    @DeleteMapping("/group/{ids}")
    public AjaxResult<?> removeManager(@ApiParam("ids") @PathVariable Long[] ids) {
        // Ids arrive as one path segment such as 4,5,6; the list is backed directly by the bound
        // array.
        return toAjax(tmBlackAndWhiteService.removeByIds(Arrays.asList(ids)));
    }

    // 根据id获取黑白名单信息
    @GetMapping("/{id}")
    public AjaxResult<?> getTmBlackAndWhiteById(@PathVariable Integer id) {
        // This lookup binds the id as Integer while the delete endpoint binds Long values.
        return AjaxResult.success(tmBlackAndWhiteService.getById(id));
    }

    @ApiOperation("编辑黑白名单限呼组")
    @Log(title = "编辑黑白名单限呼组", businessType = BusinessType.UPDATE)
    @PutMapping("/editBlackAndWhite")
    public AjaxResult<?> editBlackAndWhite(@RequestBody TmBlackAndWhiteModel blackAndWhiteModel) {
        return toAjax(tmBlackAndWhiteService.editBlackAndWhite(blackAndWhiteModel));
    }

    private final TmBlackAndWhiteService tmBlackAndWhiteService;

    public TmBlackAndWhiteController(TmBlackAndWhiteService tmBlackAndWhiteService) {
        this.tmBlackAndWhiteService = tmBlackAndWhiteService;
    }
}
