/*
 * Serves the HTTP endpoints for trunk user groups, each forwarding to the injected group service.
 * The list handler pages through getList, then passes the finished table to the service's
 * formatTmConfigSipStatus before returning it. The table the client receives is therefore the one
 * that step has worked on. Create and update share saveOrUpdateTmConfigSipGroup. Every handler,
 * writes included, wraps the service's return value in a success result rather than using toAjax.
 */
package com.zenvilix.web.controller.trunkMng;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.TmConfigSipGroup;
import com.zenvilix.system.service.ITmConfigSipGroupService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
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
 * 中继用户组配置表 前端控制器
 * </p>
 */
@Api(tags = "中继用户组")
@RestController
@RequestMapping("/trunkConfig/sipConfigGroup")
public class TmConfigSipGroupController extends BaseController {

    private final ITmConfigSipGroupService iTmConfigSipGroupService;

    @Autowired
    public TmConfigSipGroupController(ITmConfigSipGroupService iTmConfigSipGroupService) {
        this.iTmConfigSipGroupService = iTmConfigSipGroupService;
    }

    @ApiOperation(value = "查询中继用户组列表")
    @GetMapping(value = "/list")
    public TableDataInfo<TmConfigSipGroup> list(TmConfigSipGroup tmConfigSipGroup, Integer pageNum, Integer pageSize) {
        // pageNum and pageSize are required, as they are unboxed into Page's long arguments. The
        // bound group object is handed to getList as the filter.
        Page<TmConfigSipGroup> page = new Page<>(pageNum, pageSize);
        TableDataInfo<TmConfigSipGroup> dataTable = getDataTable(iTmConfigSipGroupService.getList(tmConfigSipGroup, page));
        // Runs after getDataTable and its return value is ignored, so any effect must come from
        // changing dataTable's contents in place before it is returned.
        iTmConfigSipGroupService.formatTmConfigSipStatus(dataTable);
        return dataTable;
    }


    @ApiOperation(value = "添加中继用户组")
    @PostMapping("/saveTmConfigSipGroup")
    @Log(title = "添加中继用户组", businessType = BusinessType.INSERT)
    public AjaxResult saveTmConfigSipGroup(@RequestBody TmConfigSipGroup tmConfigSipGroup) {
        // Both add and update call this method, so the service decides between insert and update.
        // Whatever it returns is sent as the data of a success result.
        return AjaxResult.success(iTmConfigSipGroupService.saveOrUpdateTmConfigSipGroup(tmConfigSipGroup));
    }

    @ApiOperation(value = "修改中继用户组")
    @PutMapping("/updateTmConfigSipGroup")
    @Log(title = "修改中继用户组", businessType = BusinessType.UPDATE)
    public AjaxResult updateTmConfigSipGroup(@RequestBody TmConfigSipGroup tmConfigSipGroup) {
        return AjaxResult.success(iTmConfigSipGroupService.saveOrUpdateTmConfigSipGroup(tmConfigSipGroup));
    }

    @ApiOperation(value = "获取中继用户组")
    @GetMapping(value = "/getTmConfigSipGroup/{id}")
    public AjaxResult getTmConfigSipGroup(@PathVariable("id") Long id) {
        // A missing group still produces a success result, carrying whatever the service returns.
        return AjaxResult.success(iTmConfigSipGroupService.getTmConfigSipGroupById(id));
    }

    @ApiOperation(value = "删除中继用户组")
    @DeleteMapping(value = "/deleteTmConfigSipGroup/{id}")
    @Log(title = "删除中继用户组", businessType = BusinessType.DELETE)
    public AjaxResult deleteTmConfigSipGroup(@PathVariable("id") Long id) {
        // As with the writes, the delete outcome travels as data inside a success result, not as
        // the response code.
        return AjaxResult.success(iTmConfigSipGroupService.deleteTmConfigSipGroupById(id));
    }
}
