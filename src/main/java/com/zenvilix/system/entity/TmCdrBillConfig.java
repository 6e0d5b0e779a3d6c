/*
 * Maps the FTP server settings for call detail records: the server address, port, login, upload
 * directory and an enable flag.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 话单服务器（FTP）配置，只有一行
 */
@Data
@TableName("tm_cdr_bill_config")
public class TmCdrBillConfig {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /** 服务器地址 */
    private String serverIp;

    /** 端口 */
    private Integer port;

    /**
     * Login name for the FTP server.
     */
    private String username;

    /**
     * Password for the FTP server login.
     */
    private String password;

    /** 上传目录 */
    private String path;

    /** 启用：0 否 1 是 */
    private String enable;
}
