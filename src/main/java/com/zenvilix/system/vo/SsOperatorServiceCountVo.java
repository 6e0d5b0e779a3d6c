/*
 * Per-operator service statistics: answered and unanswered counts, total ring time, and average
 * service and ring times in seconds.
 */
package com.zenvilix.system.vo;

import lombok.Data;

/**
 * 话务员服务统计：接听数、未接数、振铃总时长，平均服务与振铃时长（秒）
 */
@Data
public class SsOperatorServiceCountVo {
    private String phone;

    private Long servicesNum;

    private Long notAnsweredNum;

    private Long ringDuration;

    private Long avgServiceDuration;

    private Long avgRingDuration;
}
