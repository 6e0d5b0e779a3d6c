/*
 * Call time limit index service. init supplies the office route dropdown for forms.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.CallTimeLimitIndex;

import java.util.Map;

public interface CallTimeLimitIndexService extends IService<CallTimeLimitIndex> {
    /** 下拉字典：局向 */
    Map<String, Object> init();
}
