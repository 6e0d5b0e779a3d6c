/*
 * Serves the alarm-management HTTP endpoints under /systemMng/alarm, each handing its request to
 * the injected AlarmManagementService. The list endpoint turns the page number and size from the
 * JSON query model into a MyBatis-Plus Page, and the export endpoint reuses the same model type
 * bound from query parameters to fetch an unpaged list for an Excel file. The confirm/clear and
 * remark endpoints pass the service's result through the inherited toAjax. The controller holds no
 * state of its own beyond the service and a logger.
 */
package com.zenvilix.web.controller.systemMng;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.poi.ExcelUtil;
import com.zenvilix.system.entity.AlarmManagement;
import com.zenvilix.system.model.AlarmManagementModel;
import com.zenvilix.system.service.AlarmManagementService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 告警管理 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/systemMng/alarm")
public class AlarmManagementController extends BaseController {

    /**
     * Used only by list, at debug level.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AlarmManagementController.class);
    /**
     * Set once through the constructor and shared by every endpoint.
     */
    private final AlarmManagementService alarmManagementService;

    public AlarmManagementController(AlarmManagementService alarmManagementService){
        this.alarmManagementService = alarmManagementService;
    }

    /**
     * 查询告警列表
     *
     */
    @ApiOperation("查询告警列表")
    @PostMapping("/list")
    public TableDataInfo<AlarmManagement> list(@ApiParam("查询条件") @RequestBody AlarmManagementModel alarmManagement) {
        // Spring rejects a missing body before this method runs because @RequestBody is required
        // by default, so the model can be dereferenced here.
        LOGGER.debug("告警管理列表分页查询，pageNum=[{}], pageSize=[{}], alarmManagement=[{}]", alarmManagement.getPageNum(), alarmManagement.getPageSize(), alarmManagement);
        // MyBatis-Plus Page takes (current, size), so pageNum 3 with pageSize 20 asks the service
        // for rows 41 to 60.
        Page<AlarmManagement> page = new Page<>(alarmManagement.getPageNum(), alarmManagement.getPageSize());
        // The service fills the page, and the inherited getDataTable wraps it in the table
        // response type.
        return getDataTable(alarmManagementService.listAlarmManagementPage(page,alarmManagement));
    }

    /**
     *选择数据下拉回显
     *
     */
    @ApiOperation("查询选择列表")
    @GetMapping("/listSelection")
    public AjaxResult<Object> listSelection() {
        // The service already builds the AjaxResult, so it is returned unchanged instead of being
        // wrapped here.
        return alarmManagementService.listSelection();
    }

    /**
     *确认清除告警
     *
     */
    @ApiOperation("确认清除告警")
    @GetMapping("/saveConfirmAndClearAlarm/{id}/{type}/{time}")
    public AjaxResult<Object> saveConfirmAndClearAlarm(@PathVariable("id") Long  alarmId,@PathVariable("type") Integer  type,@PathVariable("time") String  levelTime) {
        // All three path segments are required, so a URL missing one does not match this route;
        // the time segment reaches the service as a raw string without parsing.
        return toAjax(alarmManagementService.saveConfirmAndClearAlarm(alarmId,type,levelTime));
    }

    /**
     * 保存告警备注
     *
     */
    @ApiOperation("保存告警备注")
    @PostMapping("/saveAlarmRemark")
    public AjaxResult<Object> saveAlarmRemark(@ApiParam("查询条件") @RequestBody AlarmManagementModel alarmManagement) {
        // The same model type as the list query carries the remark, and the service's result is
        // passed through toAjax.
        return toAjax(alarmManagementService.saveAlarmRemark(alarmManagement));
    }

    /**
     * 导出告警日志
     *
     */
    @ApiOperation("导出告警日志")
    @Log(title = "告警日志", businessType = BusinessType.EXPORT)
    @GetMapping("/exports")
    public AjaxResult exports(@ApiParam("查询条件") AlarmManagementModel alarmManagement) {
        // Without @RequestBody the model binds from query parameters, and this call has no Page,
        // so every matching row is exported.
        List<AlarmManagement> list = alarmManagementService.selectAlarmManagementList(alarmManagement);
        ExcelUtil<AlarmManagement> util = new ExcelUtil<AlarmManagement>(AlarmManagement.class);
        // The export goes through ExcelUtil with the sheet name 告警日志, and @Log records it as an
        // EXPORT operation.
        return util.exportExcel(list, "告警日志");

    }
}
