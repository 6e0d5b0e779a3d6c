/*
 * Maps one office route selection code with its two-stage dialing tone, route selection policy and
 * failure processing index.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 局向选择码 tm_office_route_selection_code：选路策略、二次拨号音，失败时按失败处理索引处理
 */
@Data
@TableName("tm_office_route_selection_code")
public class TmOfficeRouteSelectionCode {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private Integer officeRouteSelectionCode;

    private String twoStageDialingTone;

    private String policy;

    /**
     * The same number space as TmFailureProcessingIndex.failureProcessingIndex, not that table's
     * id.
     */
    private Integer failureProcessingIndex;
}
