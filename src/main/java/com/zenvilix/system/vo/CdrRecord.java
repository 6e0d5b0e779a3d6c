package com.zenvilix.system.vo;

/**
 * 话务台通话记录：话单的呼叫时间、主被叫、时长与结果
 */
public class CdrRecord extends CdrResponseVO {
}
