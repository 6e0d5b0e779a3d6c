/*
 * Triggers a factory reset of the device through one POST to /systemMng/factoryReset/reset. It
 * first asks ClusterInfoService for the cluster count and refuses when that count is 3. Otherwise
 * it runs two shell commands through CmdTool, pauses briefly and reports success, or returns a
 * localized error if the commands fail with an IOException.
 */
package com.zenvilix.web.controller.systemMng.deviceMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.exception.file.ConfFileException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.service.ClusterInfoService;
import com.zenvilix.system.tool.CmdTool;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "设备管理")
@RestController
@RequestMapping("/systemMng/factoryReset")
public class SysFactoryResetController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SysFactoryResetController.class);

    private final ClusterInfoService clusterInfoService;

    @Autowired
    public SysFactoryResetController(ClusterInfoService clusterInfoService) {
        this.clusterInfoService = clusterInfoService;
    }

    /**
     * 恢复出厂设置
     */
    @ApiOperation("恢复出厂设置")
    @Log(title = "恢复出厂设置", businessType = BusinessType.UPDATE)
    @PostMapping("/reset")
    public AjaxResult<Object> factoryReset() throws ConfFileException {
        int count = clusterInfoService.getClusterCount();
        // Only a count of exactly 3 is refused, with a bare error result; counts such as 1, 2 or 4
        // go on to the reset.
        if (count == 3) {
            return AjaxResult.error();
        }

        // 恢复出厂设置的脚本
        String[] cmds = { "printf \"\" > /datacenter/update/NEED_UPDATE", "(sleep 2; touch /RESTORE_FACTORY; reboot) &" };
        try {
            // The first command empties /datacenter/update/NEED_UPDATE; the second runs in the
            // background, waiting 2 s before creating /RESTORE_FACTORY and rebooting, so the shell
            // call can return before the machine goes down.
            CmdTool.execShell(cmds);
            try {
                // The 1 s pause falls inside the 2 s delay of the background job; an interrupt is
                // only printed, and the reset still reports success.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.error("恢复出厂设置出错:{}", e);
            // MessageUtils resolves the key factory.reset.error into the error text.
            return AjaxResult.error(MessageUtils.message("factory.reset.error"));
        }

        return AjaxResult.operateSuccess();
    }
}
