/*
 * Maps one R2 local profile with its variant and category. The localName fields of the R2 custom
 * signal and point tables hold this name.
 */
package com.zenvilix.system.entity.r2;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * R2本局配置 tm_config_r2_local：按名称引用
 */
@Data
@TableName("tm_config_r2_local")
public class TmConfigR2Local {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * The name that the other R2 tables use in localName.
     */
    private String name;

    private String variant;

    private String category;
}
