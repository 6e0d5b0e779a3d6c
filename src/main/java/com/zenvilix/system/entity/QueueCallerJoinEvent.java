package com.zenvilix.system.entity;

import java.util.Date;

import lombok.Data;

/**
 * 话务台组队列中排队的来电（PBX 在 Redis 库 1 的 consoleGroup:组号 下以 JSON 数组写入）
 */
@Data
public class QueueCallerJoinEvent {
    private String channel;

    private String callerIdNum;

    /** 进入队列的时间 */
    private Date dateReceived;

    /** 电话簿中的名称 */
    private String name;

    /** 已等待的分、秒 */
    private Long minutes;

    /**
     * Together with minutes, e.g. 2 and 5 for 125 seconds waited.
     */
    private Long seconds;
}
