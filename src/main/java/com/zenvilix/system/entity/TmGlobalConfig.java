/*
 * Maps the country code, area code and the international and national prefixes. All are strings,
 * so leading zeros such as in 00 survive.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 全局配置：单行（id 1），号码的区号与字冠
 */
@Data
@TableName("tm_global_config")
public class TmGlobalConfig {
    /**
     * No type is given, so the key follows the global MyBatis-Plus id setting rather than AUTO.
     */
    @TableId
    private Long id;

    /** 国家码 */
    private String countryCode;

    /** 本地区号 */
    private String areaCode;

    /** 国际字冠 */
    private String internationalPrefix;

    /** 国内长途字冠 */
    private String nationalPrefix;
}
