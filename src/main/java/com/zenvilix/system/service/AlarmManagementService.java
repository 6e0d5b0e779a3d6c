/*
 * Alarm service built on IService. The paged and the full-list queries take the same
 * AlarmManagementModel filters, and the full list is used for export. Remark, confirm and clear
 * each update one alarm by id, while deletion removes every alarm sharing an alarm number.
 * listSelection returns the dropdown options for the query form.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.AlarmManagement;
import com.zenvilix.system.model.AlarmManagementModel;

import java.util.List;

public interface AlarmManagementService extends IService<AlarmManagement> {
    /**
     * 删除该告警编号的全部告警
     */
    boolean deleteAlarmManagementByAlamId(Long alarmId);

    /**
     * 按条件分页查询，告警时间倒序
     */
    IPage<AlarmManagement> listAlarmManagementPage(Page<AlarmManagement> page, AlarmManagementModel query);

    /**
     * 按条件查询全部（导出用）
     */
    List<AlarmManagement> selectAlarmManagementList(AlarmManagementModel query);

    /**
     * 查询条件的下拉选项：告警名称、级别、状态
     */
    AjaxResult<Object> listSelection();

    /**
     * 保存告警备注
     */
    boolean saveAlarmRemark(AlarmManagementModel alarm);

    /**
     * 确认（type 1）或清除（type 2）告警，记下操作时间
     */
    boolean saveConfirmAndClearAlarm(Long id, Integer type, String time);
}
