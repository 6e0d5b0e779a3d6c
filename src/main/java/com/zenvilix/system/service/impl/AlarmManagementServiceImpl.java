/*
 * Alarm records over MyBatis-Plus: filtered lookups, dropdown options, remarks and status changes.
 * The page and list queries share one condition builder, so both filter and sort alike, with the
 * newest alarm time first. Options come from two enums, not from stored rows, and each status
 * change writes the status together with its matching timestamp column.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.dao.AlarmManagementDao;
import com.zenvilix.system.entity.AlarmManagement;
import com.zenvilix.system.enums.AlarmEnum;
import com.zenvilix.system.model.AlarmManagementModel;
import com.zenvilix.system.service.AlarmManagementService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class AlarmManagementServiceImpl extends ServiceImpl<AlarmManagementDao, AlarmManagement> implements AlarmManagementService {
    @Override
    public boolean deleteAlarmManagementByAlamId(Long alarmId) {
        // Matches the alarmId column, not the primary key, so every row with this alarm id is
        // removed.
        return remove(new LambdaQueryWrapper<AlarmManagement>().eq(AlarmManagement::getAlarmId, alarmId));
    }

    @Override
    public IPage<AlarmManagement> listAlarmManagementPage(Page<AlarmManagement> page, AlarmManagementModel query) {
        return page(page, wrapper(query));
    }

    @Override
    public List<AlarmManagement> selectAlarmManagementList(AlarmManagementModel query) {
        return list(wrapper(query));
    }

    /**
     * Each condition is added only for a non-blank value, so a query with all fields blank matches
     * every row. The time bounds are inclusive, keeping alarms at exactly the begin or end time.
     */
    private LambdaQueryWrapper<AlarmManagement> wrapper(AlarmManagementModel query) {
        return new LambdaQueryWrapper<AlarmManagement>()
                .eq(StringUtils.isNotBlank(query.getAlarmName()), AlarmManagement::getAlarmName, query.getAlarmName())
                .eq(StringUtils.isNotBlank(query.getAlarmLevel()), AlarmManagement::getAlarmLevel, query.getAlarmLevel())
                .eq(StringUtils.isNotBlank(query.getAlarmStatus()), AlarmManagement::getAlarmStatus, query.getAlarmStatus())
                .ge(StringUtils.isNotBlank(query.getBeginTime()), AlarmManagement::getAlarmTime, query.getBeginTime())
                .le(StringUtils.isNotBlank(query.getEndTime()), AlarmManagement::getAlarmTime, query.getEndTime())
                .orderByDesc(AlarmManagement::getAlarmTime);
    }

    @Override
    public AjaxResult<Object> listSelection() {
        // Groups AlarmOption constants by field; for example, two constants with field alarmLevel
        // give alarmLevel mapped to two label/value maps. Copying into a HashMap lets the put
        // below add a key.
        Map<String, Object> selection = new HashMap<>(Stream.of(AlarmEnum.AlarmOption.values()).collect(Collectors.groupingBy(
                AlarmEnum.AlarmOption::getField, Collectors.mapping(item -> option(item.getLabel(), item.getValue()), Collectors.toList()))));
        // alarmName options come from AlarmParameter, with label and value both set to the alarm
        // name; this put replaces any alarmName group built from AlarmOption.
        selection.put("alarmName", Stream.of(AlarmEnum.AlarmParameter.values())
                .map(item -> option(item.getAlarmName(), item.getAlarmName())).collect(Collectors.toList()));
        return AjaxResult.success(selection);
    }

    private static Map<String, String> option(String label, String value) {
        Map<String, String> option = new HashMap<>();
        option.put("label", label);
        option.put("value", value);
        return option;
    }

    @Override
    public boolean saveAlarmRemark(AlarmManagementModel alarm) {
        // Only the remark column is set on the row with this id.
        return update(new LambdaUpdateWrapper<AlarmManagement>().eq(AlarmManagement::getId, alarm.getId())
                .set(AlarmManagement::getRemark, alarm.getRemark()));
    }

    @Override
    public boolean saveConfirmAndClearAlarm(Long id, Integer type, String time) {
        LambdaUpdateWrapper<AlarmManagement> update = new LambdaUpdateWrapper<AlarmManagement>().eq(AlarmManagement::getId, id);
        // Type 1 confirms with the confirm time and type 2 clears with the clear time. Comparing
        // via Integer.valueOf avoids unboxing, so a null or any other type returns false without
        // updating.
        if (Integer.valueOf(1).equals(type)) {
            update.set(AlarmManagement::getAlarmStatus, AlarmEnum.AlarmOption.STATUS_CONFIRMED.getValue()).set(AlarmManagement::getConfirmTime, time);
        } else if (Integer.valueOf(2).equals(type)) {
            update.set(AlarmManagement::getAlarmStatus, AlarmEnum.AlarmOption.STATUS_CLEARED.getValue()).set(AlarmManagement::getClearTime, time);
        } else {
            return false;
        }
        return update(update);
    }
}
