/*
 * MyBatis-Plus entity for table tm_config_ss7_local, holding a local SS7 point's index, name and
 * OPC.
 */
package com.zenvilix.system.entity.ss7;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * SS7本局 tm_config_ss7_local：按索引引用，opc 为源信令点编码
 */
@Data
@TableName("tm_config_ss7_local")
public class TmConfigSS7Local {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * TmConfigSS7Point rows point to this index through their own localIndex field.
     */
    private String localIndex;

    private String name;

    private String opc;
}
