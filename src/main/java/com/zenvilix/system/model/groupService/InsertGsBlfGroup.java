/*
 * Request to create a BLF group from a start number, a count and a step.
 */
package com.zenvilix.system.model.groupService;

import lombok.Data;

/**
 * 新增BLF组：从起始号码起按步长取 userCount 个用户号码
 */
@Data
public class InsertGsBlfGroup {
    private String blfGroupName;

    private String userNumber;

    private Integer userCount;

    /**
     * The gap between consecutive member numbers taken from userNumber.
     */
    private Integer numberStep;

    private String deviceId;
}
