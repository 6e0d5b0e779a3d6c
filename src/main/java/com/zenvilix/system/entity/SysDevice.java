/*
 * Maps one function board row of sys_device: its slot and board type, the device name, where and
 * when it last reported, its config JSON and an upgrade flag. All fields but the key and the
 * report time are strings.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 功能板：槽位、板型及其配置（功能板经 /um/a.go 上报并取配置）
 */
@Data
@TableName("sys_device")
public class SysDevice {
    /**
     * The key is an Integer here, and the database fills it by auto-increment on insert.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;

    /** 槽位号 */
    private String slot;

    /** 板型：FXS、AT0、E1 */
    private String slotType;

    /** 槽位上新插入的板型（与 slotType 不同时待处理） */
    private String changeSlotType;

    /** 设备名 */
    private String device;

    /** 上报地址 */
    private String upIpAddr;

    /** 最近上报时间 */
    private Date upDatetime;

    /** 板配置 JSON */
    private String slotConfig;

    /** 待升级：1（下次上报时告知升级包） */
    private String upgradeFlag;
}
