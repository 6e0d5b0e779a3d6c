/*
 * Request to add device ids in a batch, sharing one optional password.
 */
package com.zenvilix.system.model;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 批量新增设备标识：自起始设备ID起连续 deviceNumber 个，密码相同
 */
@Data
public class CreateUmDeviceId {
    @NotBlank
    private String deviceId;

    /**
     * A null value, or one below 1, fails validation, so at least one id is always requested.
     */
    @NotNull
    @Min(1)
    private Integer deviceNumber;

    private String password;
}
