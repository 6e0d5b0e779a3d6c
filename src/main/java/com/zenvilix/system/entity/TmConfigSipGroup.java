/*
 * Maps one trunk user group with its name and line selection strategy. status has no column,
 * because @TableField(exist = false) keeps it out of the generated SQL, so it stays null after a
 * load until code sets it.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 中继用户组 tm_config_sip_group：组内为服务端SIP中继用户
 */
@Data
@TableName("tm_config_sip_group")
public class TmConfigSipGroup {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String groupName;

    /** 选线策略 */
    private String strategy;

    /** 注册状态：组内已注册的中继用户数/用户数 */
    @TableField(exist = false)
    private String status;
}
