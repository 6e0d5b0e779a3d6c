/*
 * MyBatis-Plus entity for table domain_mapping, pairing a domain name with an IP.
 */
package com.zenvilix.system.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 域名映射：域名 -> IP
 */
@Data
@TableName("domain_mapping")
public class DomainMapping {
    /**
     * With IdType.INPUT, the name is the key and the caller must set it before insert.
     */
    @TableId(type = IdType.INPUT)
    private String name;

    private String ip;
}
