/*
 * Offers two recording-disk endpoints under /systemMng/recordingDisc: a GET for disk information
 * and a POST for the disk operation. Both delegate to the injected RecordingDiscService and wrap
 * its return value in AjaxResult.success.
 */
package com.zenvilix.web.controller.systemMng;

import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.service.RecordingDiscService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 录音盘配置 前端控制器
 * </p>
 *
 */
@Api(tags = "录音盘管理")
@RestController
@RequestMapping("/systemMng/recordingDisc")
public class RecordingDiscController extends BaseController {

    /**
     * Assigned once by the constructor declared at the end of the class.
     */
    private final RecordingDiscService recordingDiscService;

    /**
     * 获取磁盘信息
     *
     */
    @ApiOperation("获取磁盘信息")
    @GetMapping("/getDisk")
    public AjaxResult<Object> getDisk() {
        // The disk information is returned as success data as the service produces it.
        return AjaxResult.success(recordingDiscService.getDisk());
    }

    /**
     * 挂载磁盘
     *
     */
    @ApiOperation("挂载磁盘")
    @PostMapping("/formatDisk")
    public AjaxResult<Object> formatDisk() {
        // The service result is always reported as success here, so a failure reaches the caller
        // only as an exception.
        return AjaxResult.success(recordingDiscService.formatDisk());
    }

    public RecordingDiscController(RecordingDiscService recordingDiscService){
        this.recordingDiscService = recordingDiscService;
    }

}
