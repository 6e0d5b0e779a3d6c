/*
 * MyBatis-Plus entity for sys_logininfor, one row per login attempt, with ExcelProperty headers so
 * listings can be exported.
 */
package com.zenvilix.system.domain;

import com.alibaba.excel.annotation.ExcelProperty;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 系统访问记录表 sys_logininfor
 */
@Data
@TableName("sys_logininfor")
public class SysLogininfor {
    /**
     * Auto-increment key: leave it null on insert so the database assigns it. It is also written
     * as the first export column.
     */
    @TableId(type = IdType.AUTO)
    @ExcelProperty("序号")
    private Long infoId;

    /** 用户账号 */
    @ExcelProperty("用户账号")
    private String userName;

    /** 登录状态 0成功 1失败 */
    @ExcelProperty("登录状态")
    private String status;

    /** 登录IP地址 */
    @ExcelProperty("登录地址")
    private String ipaddr;

    /** 登录地点 */
    @ExcelProperty("登录地点")
    private String loginLocation;

    /** 提示消息 */
    @ExcelProperty("提示消息")
    private String msg;

    /** 访问时间 */
    @ExcelProperty("访问时间")
    private Date loginTime;
}
