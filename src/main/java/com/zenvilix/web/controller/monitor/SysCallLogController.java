/*
 * Exposes the call log over REST. Listing and spreadsheet export both set a language on the filter
 * object before calling getSysCallLogs. Deletion goes by an id list or clears everything at once.
 * Two endpoints read and set a logging switch through SysLogSwitchService. Both services arrive by
 * constructor injection into final fields.
 */
package com.zenvilix.web.controller.monitor;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.poi.ExcelUtil;
import com.zenvilix.system.entity.SysCallLog;
import com.zenvilix.system.service.SysCallLogService;
import com.zenvilix.system.service.SysLogSwitchService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 呼叫日志 前端控制器
 * </p>
 */
@Api(tags = "呼叫日志")
@RestController
@RequestMapping("/monitor/callLog")
public class SysCallLogController extends BaseController {

    private final SysCallLogService sysCallLogService;

    private final SysLogSwitchService sysLogSwitchService;

    /**
     * Constructor injection lets both dependencies be final and set once.
     */
    @Autowired
    public SysCallLogController(SysCallLogService sysCallLogService, SysLogSwitchService sysLogSwitchService)
    {
        this.sysCallLogService = sysCallLogService;
        this.sysLogSwitchService = sysLogSwitchService;
    }

    @ApiOperation("查询列表")
    @GetMapping("/list")
    public TableDataInfo list(SysCallLog sysCallLog) {
        // Paging starts before the language is resolved and the query runs; export does not call
        // this, so it returns all matching rows.
        startPage();
        String language= MessageUtils.getHeaderLanguage();
        // Only an exact en header selects English; any other value, or none, since
        // StringUtils.equals is null-safe, falls back to zh. The lang value travels on the filter
        // object into the service query.
        if(StringUtils.equals(language,"en")){
            sysCallLog.setLang("en");
        }else{
            sysCallLog.setLang("zh");
        }
        List<SysCallLog> list = sysCallLogService.getSysCallLogs(sysCallLog);
        return getDataTable(list);
    }


    @Log(title = "呼叫日志", businessType = BusinessType.DELETE)
	@ApiOperation("删除呼叫日志")
    @DeleteMapping("/remove/{ids}")
    public AjaxResult remove(@PathVariable List<Long> ids) {
        // A null or empty id list short-circuits to toAjax(false) without touching the service.
        if (CollectionUtils.isEmpty(ids)) {
            return toAjax(false);
        }
        return toAjax(sysCallLogService.removeSysCallLogByIds(ids));
    }

    @Log(title = "呼叫日志", businessType = BusinessType.DELETE)
    @ApiOperation("删除全部呼叫日志")
    @DeleteMapping("/removeAll")
    public AjaxResult removeAll() {
        // Deletes every call log with no filter, and the service's result is mapped by toAjax.
        return toAjax(sysCallLogService.removeSysCallLogAll());
    }


    @Log(title = "导出呼叫日志",businessType = BusinessType.EXPORT)
    @ApiOperation(value = "导出呼叫日志")
    @GetMapping("/export")
    public AjaxResult export(@ApiParam("查询条件") SysCallLog sysCallLog) {
        // Uses the same language rule as the list endpoint, so a header of fr exports with lang
        // zh, just as it would list.
        String language= MessageUtils.getHeaderLanguage();
        if(StringUtils.equals(language,"en")){
            sysCallLog.setLang("en");
        }else{
            sysCallLog.setLang("zh");
        }
        List<SysCallLog> list=sysCallLogService.getSysCallLogs(sysCallLog);
        ExcelUtil<SysCallLog> util = new ExcelUtil<SysCallLog>(SysCallLog.class);
        return util.exportExcel(list, MessageUtils.message("SysCallLogController.call.log"));
    }

    /**
     * 获取日志开关状态
     */
    @ApiOperation(value = "获取呼叫日志开关状态")
    @GetMapping("/getSysLogSwitchById")
    public AjaxResult<String> getSysLogSwitchById() {
        // The switch state is read as a plain string and returned as the data, with the message
        // ok.
        String status = sysLogSwitchService.getSysLogSwitchById();
        return AjaxResult.success("ok", status);
    }

    /**
     * 修改日志的开关状态
     */
    @Log(title = "呼叫日志", businessType = BusinessType.UPDATE)
    @ApiOperation(value = "更新呼叫日志开关")
    @PutMapping("/updateSysLogSwitchStatusById/{state}")
    public AjaxResult<Void> updateSysLogSwitchStatusById(@PathVariable String state) {
        // The path value is forwarded as received, so PUT .../updateSysLogSwitchStatusById/1
        // passes "1"; the reply is a bare success once the service returns.
        sysLogSwitchService.updateSysLogSwitchStatusById(state);
        return AjaxResult.success();
    }

}
