/*
 * Maps one custom line signal sent for an R2 local profile: localName picks the profile,
 * signalName the signal, and value its setting, all as strings.
 */
package com.zenvilix.system.entity.r2;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * R2本局自定义随路线路信令下发 tm_config_r2_local_custom_line_issue：信令与其取值
 */
@Data
@TableName("tm_config_r2_local_custom_line_issue")
public class TmConfigR2LocalCustomLineIssue {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String localName;

    private String signalName;

    private String value;
}
