/*
 * Records the uploaded external ringback tone for one type, with its display name and upload time.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 外置彩铃 gls_external_rbt：每种类型（local、trunk）一行，文件为 <类型>.wav
 */
@Data
@TableName("gls_external_rbt")
public class GlsExternalRbt {
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Type key such as local or trunk; it also names the stored file, so trunk gives trunk.wav.
     */
    private String rbtType;

    private String rbtName;

    private Date rbtDate;
}
