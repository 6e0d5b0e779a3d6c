/*
 * Single global row: status turns international call barring on or off, and prefix marks
 * international dialling; status is text, so compare it with "1" or "0".
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 国际呼叫限制（单行全局配置） gls_international_toll_call_barring
 */
@Data
@TableName("gls_international_toll_call_barring")
public class GlsInternationalTollCallBarring {
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 1 开启、0 关闭 */
    private String status;

    /** 国际长途字冠 */
    private String prefix;
}
