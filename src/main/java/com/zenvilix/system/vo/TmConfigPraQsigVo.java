/*
 * PRA and QSIG trunk configuration for one office route. It holds the per-E1 rows, free-form maps
 * of advanced settings for incoming, outgoing and bidirectional trunks, and the route-level call
 * limits and early-media and fake-ringback options.
 */
package com.zenvilix.system.vo;

import com.zenvilix.system.entity.TmConfigPraQsig;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 一个局向的PRA、QSIG中继：各E1口、入/出/双向中继的高级配置与局向级配置
 */
@Data
@NoArgsConstructor
public class TmConfigPraQsigVo {
    private List<TmConfigPraQsig> list;

    private Map<String, Object> inTrunk;

    private Map<String, Object> outTrunk;

    private Map<String, Object> bothTrunk;

    private Integer maxRestrictedCalls;

    private Integer maxOutRestrictedCalls;

    private String earlyMedia;

    private String playFakeBell;

    /**
     * Sets only the list and the three trunk maps; the route-level fields stay null until they are
     * set separately.
     */
    public TmConfigPraQsigVo(List<TmConfigPraQsig> list, Map<String, Object> inTrunk, Map<String, Object> outTrunk,
            Map<String, Object> bothTrunk) {
        this.list = list;
        this.inTrunk = inTrunk;
        this.outTrunk = outTrunk;
        this.bothTrunk = bothTrunk;
    }
}
