/*
 * Pause request for one interface in one queue; the generated constructor takes iface, paused and
 * queue in that order.
 */
package com.zenvilix.system.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 话务员在一个话务台组队列中的休息（true）或工作（false）
 */
@Data
@AllArgsConstructor
public class SoftConsoleGroupPause {
    /** 接口，如 PJSIP/设备ID */
    private String iface;

    private Boolean paused;

    /** 队列名 consoleGroup:组号 */
    private String queue;
}
