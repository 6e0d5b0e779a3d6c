/*
 * MyBatis-Plus entity for table bms_config, holding the billing system's ip and port, which
 * pingBms connects to.
 */
package com.zenvilix.system.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 计费系统配置
 */
@Data
@TableName("bms_config")
public class BmsConfig {
    @TableId(type = IdType.AUTO)
    private Long id;

    private String ip;

    private Integer port;
}
