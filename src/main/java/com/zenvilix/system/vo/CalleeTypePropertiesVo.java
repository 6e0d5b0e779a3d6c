/*
 * Pairs one callee type with the call properties that can be chosen for it.
 */
package com.zenvilix.system.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 被叫类型及其可选的呼叫属性
 */
@Data
@AllArgsConstructor
public class CalleeTypePropertiesVo {
    private String calleeType;

    private List<String> callProperties;
}
