/*
 * Label and value pair for a dropdown option, built either empty or in one call.
 */
package com.zenvilix.system.domain.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 下拉项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictVo {
    private String label;

    private String value;
}
