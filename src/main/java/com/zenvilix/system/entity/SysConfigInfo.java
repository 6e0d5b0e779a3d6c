/*
 * Holds one named setting of table sys_config_info as a name/value pair of strings, with Lombok
 * @Data supplying the accessors.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 系统配置项：名称与值
 */
@Data
@TableName("sys_config_info")
public class SysConfigInfo {
    /**
     * The database assigns this key by auto-increment when the row is inserted.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String modeName;

    private String modeValue;
}
