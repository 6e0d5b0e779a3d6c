/*
 * Row for a PBX group member: config id, device id, user number and group number.
 */
package com.zenvilix.system.model.pbxGroup;

import lombok.Data;

/**
 * 小交群中的用户：配置行及用户号码
 */
@Data
public class QueryUmPbxGroupConfig {
    private Long id;

    private String deviceId;

    private String number;

    private Long groupNumber;
}
