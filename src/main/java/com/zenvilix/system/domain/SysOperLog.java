/*
 * MyBatis-Plus entity for sys_oper_log, one row per logged operation, recording who called which
 * method and URL, with what parameters and result, and whether it failed. businessType and status
 * are stored as the numeric codes listed in their comments, and the ExcelProperty headers make the
 * rows exportable.
 */
package com.zenvilix.system.domain;

import com.alibaba.excel.annotation.ExcelProperty;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 操作日志记录表 sys_oper_log
 */
@Data
@TableName("sys_oper_log")
public class SysOperLog {
    /**
     * Auto-increment key assigned by the database on insert; also written as the first export
     * column.
     */
    @TableId(type = IdType.AUTO)
    @ExcelProperty("操作序号")
    private Long operId;

    /** 操作模块 */
    @ExcelProperty("操作模块")
    private String title;

    /** 业务类型（0其它 1新增 2修改 3删除 4导出 5导入 6清空） */
    @ExcelProperty("业务类型")
    private Integer businessType;

    /** 请求方法 */
    @ExcelProperty("请求方法")
    private String method;

    /** 请求方式 */
    @ExcelProperty("请求方式")
    private String requestMethod;

    /** 操作人员 */
    @ExcelProperty("操作人员")
    private String operName;

    /** 请求url */
    @ExcelProperty("请求地址")
    private String operUrl;

    /** 操作地址 */
    @ExcelProperty("操作地址")
    private String operIp;

    /** 操作地点 */
    @ExcelProperty("操作地点")
    private String operLocation;

    /** 请求参数 */
    @ExcelProperty("请求参数")
    private String operParam;

    /** 返回参数 */
    @ExcelProperty("返回参数")
    private String jsonResult;

    /** 操作状态（0正常 1异常） */
    @ExcelProperty("状态")
    private Integer status;

    /** 错误消息 */
    @ExcelProperty("错误消息")
    private String errorMsg;

    /** 操作时间 */
    @ExcelProperty("操作时间")
    private Date operTime;
}
