/*
 * Advanced SS7 settings of one office route for one signalling type, such as ISUP or TUP, kept as
 * a free-form key-value map.
 */
package com.zenvilix.system.vo;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 局向某信令类型（ISUP、TUP...）的SS7高级配置
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TmConfigSS7ExpertVO {
    private String officeRouteId;

    private String signallingType;

    private Map<String, Object> params;
}
