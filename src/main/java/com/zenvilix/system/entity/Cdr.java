/*
 * MyBatis-Plus entity for cdr rows, one per call, holding the caller, callee, timings and result.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 话单（PBX 写入）
 */
@Data
@TableName("cdr")
public class Cdr {
    /**
     * Auto-increment key assigned by the database on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 呼叫时间 */
    private Date calldate;

    /** 主叫 */
    private String src;

    /** 被叫 */
    private String dst;

    /** 总时长(秒) */
    private Integer duration;

    /** 通话时长(秒) */
    private Integer billsec;

    /** 结果：ANSWERED、NO ANSWER、BUSY、FAILED */
    private String disposition;
}
