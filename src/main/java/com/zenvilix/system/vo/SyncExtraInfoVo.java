/*
 * Name, size and upload time of a function-board upgrade package.
 */
package com.zenvilix.system.vo;

import lombok.Data;

/**
 * 功能板升级包信息
 */
@Data
public class SyncExtraInfoVo {
    private String fileName;

    private String fileSize;

    private String uploadTime;
}
