/*
 * Holds the ping target address and the number of requests to send.
 */
package com.zenvilix.system.domain.vo;

import lombok.Data;

/**
 * Ping 的目标与次数
 */
@Data
public class PingVo {
    private String ip;

    private Integer count;
}
