package com.zenvilix.system.vo;

import lombok.Data;

/**
 * E1 端口的数字通道：dchan 为信令通道号
 */
@Data
public class UiadSyncDigitalChannels {
    /**
     * An Integer, so a missing dchan reads as null rather than 0.
     */
    private Integer dchan;
}
