/*
 * Exposes two device-management endpoints that share one gate, the cluster count from
 * ClusterInfoService. The reboot endpoint refuses when that count is 3. Otherwise it runs sync,
 * sync and reboot as child processes one after another, then pauses before replying. The status
 * endpoint reports whether the count equals 3, so it returns true exactly when reboot would
 * refuse.
 */
package com.zenvilix.web.controller.systemMng.deviceMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.service.ClusterInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "设备管理")
@RestController
@RequestMapping("/systemMng/deviceMng")
public class SysSystemRebootController extends BaseController {

    private final static Logger LOGGER = LoggerFactory.getLogger(SysSystemRebootController.class);

    private final ClusterInfoService clusterInfoService;

    @Autowired
    public SysSystemRebootController(ClusterInfoService clusterInfoService) {
        this.clusterInfoService = clusterInfoService;
    }

    /**
     * 重启系统
     */
    @ApiOperation(value = "系统重启")
    @Log(title = "设备管理:系统重启", businessType = BusinessType.OTHER)
    @PostMapping(value = "/reboot")
    public AjaxResult reboot() {
        LOGGER.debug("系统重启...");
        // A count of exactly 3 returns a plain error and no command runs; any other value,
        // including 0, goes on to the reboot.
        int count = clusterInfoService.getClusterCount();
        if (count == 3) {
            return AjaxResult.error();
        }
        // Both sync calls run before reboot, in order. Each command is waited for before the next
        // starts, so the data is flushed before the reboot.
        String[] cmds = {"sync", "sync", "reboot"};
        try {
            for (String cmd : cmds) {
                // exec starts each command as a separate process and waitFor blocks until it
                // exits. The exit code waitFor returns is not checked, so only an IOException or
                // InterruptedException stops the loop and yields the localized error.
                Runtime.getRuntime().exec(cmd).waitFor();
            }
            LOGGER.debug("系统正在重启");
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            LOGGER.error("系统重启异常 -> {}", e);
            return AjaxResult.error(MessageUtils.message("system.reboot.exception"));
        }
        try {
            // The 5-second pause delays the success reply; an interrupt during it is printed and
            // the method still returns success.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return AjaxResult.operateSuccess();
    }

    @ApiOperation("判断1981系统重启")
    @GetMapping("/isReboot")
    public AjaxResult isReboot() {
        int count = clusterInfoService.getClusterCount();
        return AjaxResult.success(count == 3);
    }

}
