package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 告警
 */
@Data
@TableName("alarm_management")
public class AlarmManagement {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 告警编号，见 AlarmEnum.AlarmParameter */
    private Long alarmId;
}
