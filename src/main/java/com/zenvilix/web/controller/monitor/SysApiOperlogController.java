/*
 * Serves the API operation log over REST: filtered listing, module titles, spreadsheet export,
 * deletion by id and full clearing, each handing off to ISysApiOperLogService. The list and export
 * endpoints run the same selectOperLogList query on the same kind of filter object. Only the list
 * path starts paging first, and only export rewrites data, translating one location value for
 * non-Chinese clients. Delete, export and clean are tagged with @Log under the operation-log
 * title.
 */
package com.zenvilix.web.controller.monitor;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.common.utils.poi.ExcelUtil;
import com.zenvilix.system.entity.api.SysApiOperLog;
import com.zenvilix.system.service.ISysApiOperLogService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 操作日志记录
 */
@Api(tags = "操作日志记录")
@RestController
@RequestMapping("/monitor/apiOperlog")
public class SysApiOperlogController extends BaseController {
    @Autowired
    private ISysApiOperLogService operLogService;

    @ApiOperation(value = "查询列表")
    @GetMapping("/list")
    public TableDataInfo<SysApiOperLog> list(@ApiParam("查询条件") SysApiOperLog operLog) {
        // Paging is started right before the query it applies to; export skips this step, so it
        // writes every matching row.
        startPage();
        List<SysApiOperLog> list = operLogService.selectOperLogList(operLog);
        return getDataTable(list);
    }

    @ApiOperation(value = "查询模块")
    @GetMapping("/getTitles")
    public AjaxResult<List<HashMap<String, String>>> getTitles(){
        // Module titles come back as a list of string maps and are passed through unchanged as the
        // success payload.
        List<HashMap<String, String>> list=operLogService.getTitles();
        return AjaxResult.success(list);
    }

    @ApiOperation(value = "导出操作日志")
    @Log(title = "操作日志", businessType = BusinessType.EXPORT)
    @GetMapping("/export")
    public AjaxResult<Object> export(@ApiParam("查询条件") SysApiOperLog operLog) {
        List<SysApiOperLog> list=operLogService.selectOperLogList(operLog);
        // Any header language other than zh gets the English location text; for example with en, a
        // row whose operLocation is 内网IP is exported as Intranet IP, while other locations stay as
        // stored.
        if(!StringUtils.equals(MessageUtils.getHeaderLanguage(),"zh")){
            for(SysApiOperLog sysApiOperLog : list){
                if(StringUtils.equals("内网IP",sysApiOperLog.getOperLocation())){
                    sysApiOperLog.setOperLocation("Intranet IP");
                }
            }
        }
        ExcelUtil<SysApiOperLog> util = new ExcelUtil<SysApiOperLog>(SysApiOperLog.class);
        // The sheet title is looked up by message key rather than written as fixed text.
        return util.exportExcel(list, MessageUtils.message("SysOperlogController.Operation.log"));
    }

    @ApiOperation(value = "删除操作记录")
    @Log(title = "操作日志", businessType = BusinessType.DELETE)
    @DeleteMapping("/{operIds}")
    public AjaxResult<Object> remove(@ApiParam("删除的id") @PathVariable Long[] operIds) {
        // Ids come from one path segment, so /monitor/apiOperlog/3,7 binds to [3, 7]; the
        // service's return value is turned into the response by toAjax.
        return toAjax(operLogService.deleteOperLogByIds(operIds));
    }

    @ApiOperation(value = "清空操作记录")
    @Log(title = "操作日志", businessType = BusinessType.CLEAN)
    @DeleteMapping("/clean")
    public AjaxResult<Object> clean() {
        operLogService.cleanOperLog();
        return AjaxResult.success();
    }
}
