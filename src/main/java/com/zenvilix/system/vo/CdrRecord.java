package com.zenvilix.system.vo;

import java.util.Date;

import lombok.Data;

/**
 * 话务台通话记录
 */
@Data
public class CdrRecord {
    private Date calldate;

    private String src;

    private String dst;

    private Integer duration;

    private Integer billsec;

    private String disposition;
}
