/*
 * Read model over the local_number view, one row per local number, keyed by the number itself.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 本局号码视图：用户号码（设备协议、设备号）与寻线组组号 local_number
 */
@Data
@TableName("local_number")
public class LocalNumber {
    @TableId
    private String number;

    private String deviceNumber;

    private String deviceProtocol;

    private String accountcode;
}
