/*
 * Maps one SIP transport row; the id is supplied, not generated.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * PBX 的 SIP 传输 ps_transports：bind 为监听的 地址:端口
 */
@Data
@TableName("ps_transports")
public class PsTransports {
    @TableId(type = IdType.INPUT)
    private String id;

    private String bind;
}
