/*
 * Reads and updates the global configuration under /systemMng/globalConfig, delegating both calls
 * to TmGlobalConfigService; the getter takes no id, and the update's boolean result becomes an
 * AjaxResult via toAjax.
 */
package com.zenvilix.web.controller.systemMng;

import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.TmGlobalConfig;
import com.zenvilix.system.service.TmGlobalConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/systemMng/globalConfig")
public class TmGlobalConfigController extends BaseController {

    private final TmGlobalConfigService tmGlobalConfigService;

    @Autowired
    public TmGlobalConfigController(TmGlobalConfigService tmGlobalConfigService) {
        this.tmGlobalConfigService = tmGlobalConfigService;
    }

    @GetMapping("/getGlobalConfig")
    public AjaxResult<TmGlobalConfig> getGlobalConfig() {
        // No arguments are passed, so the service alone decides which record is returned.
        return AjaxResult.success(tmGlobalConfigService.getGlobalConfig());
    }

    @PostMapping("/updateGlobalConfig")
    public AjaxResult updateGlobalConfig(@RequestBody TmGlobalConfig tmGlobalConfig) {
        // Unlike the write endpoints in the sibling controllers, this update carries no @Log
        // annotation, so it is not recorded as a business operation.
        return toAjax(tmGlobalConfigService.updateGlobalConfig(tmGlobalConfig));
    }
}
