/*
 * Maps one failure processing entry: an Integer index, the rerouting policy as text, and the
 * office route selection code and number change index used when rerouting.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 失败处理索引 tm_failure_processing_index：失败后的重路由策略，重选的局向选择码与号码变换索引
 */
@Data
@TableName("tm_failure_processing_index")
public class TmFailureProcessingIndex {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * This business index is distinct from id, and
     * TmOfficeRouteSelectionCode.failureProcessingIndex uses the same numbers.
     */
    private Integer failureProcessingIndex;

    private String reroutingPolicyUponFailure;

    private Integer officeRouteSelectionCode;

    private Integer numberChangeIndex;
}
