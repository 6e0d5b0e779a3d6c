/*
 * Request listing the trust numbers to add. Validation rejects a null or empty list.
 */
package com.zenvilix.system.model;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 新增信任号码
 */
@Data
public class CreateSipUserTrust {
    @NotEmpty
    private List<String> numbers;
}
