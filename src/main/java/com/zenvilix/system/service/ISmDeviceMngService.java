/*
 * Returns the default configuration for a board type, or an error result when the type is unknown.
 */
package com.zenvilix.system.service;

import com.zenvilix.common.core.domain.AjaxResult;

public interface ISmDeviceMngService {
    /**
     * 板型（FXS、AT0、E1）的默认配置，结构随板型而不同；未知板型时为错误
     */
    AjaxResult<Object> getDefaultBaseConfig(String type);
}
