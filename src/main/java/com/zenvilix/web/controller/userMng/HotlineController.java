/*
 * Manages hotline settings keyed by SIP number through three endpoints: a lookup, a close that
 * deletes the number's hotline, and an open that replaces any existing hotline for that number
 * with the posted one. The lookup and the close reject blank numbers with a localized error
 * message, while the open reads the number only from the request body. The Log annotation records
 * the close as a delete operation and the open as an insert.
 */
package com.zenvilix.web.controller.userMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.Hotline;
import com.zenvilix.system.service.HotlineService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 热线
 */
@Api(tags = "热线")
@RestController
@RequestMapping("/userMng/hotline")
public class HotlineController extends BaseController {

    @Autowired
    HotlineService hotlineService;

    @ApiOperation("获取热线信息")
    @GetMapping("/getHotlineInfo/{sipnumber}")
    public AjaxResult<Hotline> getHotlineInfo(@PathVariable("sipnumber") String sipnumber) {
        // isBlank treats null, empty and whitespace-only values alike, so a number sent as an
        // encoded space is rejected here before any service call.
        if(StringUtils.isBlank(sipnumber)){
            return AjaxResult.error(MessageUtils.message("HotlineController.sip.number.error"));
        }
        // No null check is made here on the service result; whatever the lookup returns is wrapped
        // as a success.
        return AjaxResult.success(this.hotlineService.getHotlineByNumber(sipnumber));
    }

    @ApiOperation("关闭热线")
    @Log(title = "业务配置:热线", businessType = BusinessType.DELETE)
    @DeleteMapping("/closeHotline/{sipnumber}")
    public AjaxResult closeHotline(@PathVariable("sipnumber") String sipnumber) {
        if(StringUtils.isBlank(sipnumber)){
            return AjaxResult.error(MessageUtils.message("HotlineController.sip.number.error"));
        }
        // The delete's outcome is not examined, so the success message does not depend on how many
        // rows were removed.
        this.hotlineService.deleteHotlineByNumber(sipnumber);
        return AjaxResult.success(MessageUtils.message("HotlineController.business.closed.successfully"));
    }

    @ApiOperation("开启热线业务")
    @Log(title = "业务配置:热线", businessType = BusinessType.INSERT)
    @PostMapping("/openHotline")
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult openHotline(@RequestBody Hotline hotline){
        // Deleting before saving turns open into an overwrite, so posting the same number twice
        // leaves one configuration rather than two. The Transactional annotation rolls back both
        // steps if the save throws, which keeps a failed open from leaving the old hotline
        // deleted.
        this.hotlineService.deleteHotlineByNumber(hotline.getNumber());
        this.hotlineService.saveHotlineByNumber(hotline);
        return AjaxResult.success(MessageUtils.message("HotlineController.hotline.configuration.succeeded"));
    }
}
