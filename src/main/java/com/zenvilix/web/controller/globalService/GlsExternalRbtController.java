/*
 * Serves the ringback endpoints under /externalRBT, keeping one row per type ("local" or "trunk")
 * plus an audio file named <type>.wav in the directory from TydicConfig.getMohFile(). Upload
 * checks the file and type, writes the file, then inserts or updates the row for that type. Delete
 * and playback load a row by id and rebuild the same path from its type, so the type-to-filename
 * rule must match in all three methods. Listing, fetching the first row, SIP info and direct
 * saving go straight to IGlsExternalRbtService.
 */
package com.zenvilix.web.controller.globalService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.config.TydicConfig;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.file.FileUploadUtils;
import com.zenvilix.common.utils.file.FileUtils;
import com.zenvilix.common.utils.file.MimeTypeUtils;
import com.zenvilix.common.utils.file.VoiceUtils;
import com.zenvilix.system.entity.GlsExternalRbt;
import com.zenvilix.system.service.IGlsExternalRbtService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 外置彩铃控制器
 */
@Api(tags = "外置彩铃")
@RestController
@RequestMapping("/externalRBT")
public class GlsExternalRbtController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(GlsExternalRbtController.class);

    /**
     * Set once by the constructor; every endpoint reads or writes ringback rows through it.
     */
    private final IGlsExternalRbtService glsExternalRbtService;

    @Autowired
    public GlsExternalRbtController(IGlsExternalRbtService glsExternalRbtService) {
        this.glsExternalRbtService = glsExternalRbtService;
    }

    /**
     * Any exception from the lookup, the file write or the save is caught below, logged, and
     * returned as the localized upload-failed message instead of propagating.
     */
    @ApiOperation(value = "上传外置彩铃")
    @Log(title = "彩铃:上传", businessType = BusinessType.IMPORT)
    @PostMapping("/rbt")
    public AjaxResult audio(@RequestParam(value = "rbtType") String rbtType, MultipartFile file) {
        try {
            String filePath = TydicConfig.getMohFile();
            // A missing multipart part and a blank original file name both give the same
            // empty-file message.
            if (file == null) {
                return AjaxResult.error(MessageUtils.message("GlsExternalRbtController.uploadedFile.isEmpty"));
            }
            String originalFilename = file.getOriginalFilename();
            if (StringUtils.isBlank(originalFilename)) {
                return AjaxResult.error(MessageUtils.message("GlsExternalRbtController.uploadedFile.isEmpty"));
            }
            // The check is on the name suffix only and is case-sensitive, so "tone.WAV" is
            // rejected while "a.b.wav" passes.
            if (!StringUtils.endsWith(originalFilename, ".wav")) {
                return AjaxResult.error(MessageUtils.message("GlsExternalRbtController.uploadedFile.formatError"));
            }

            // Only these two types are accepted; any other value, including null, gets a generic
            // error with no message.
            if (!StringUtils.equalsAny(rbtType, "local", "trunk")) {
                log.warn("彩铃类型有误");
                return AjaxResult.error();
            }

            log.info("上传彩铃文件，脚本文件名,fileName=[{}]", originalFilename);

            // Looking up by rbt_type makes a second upload of the same type overwrite that row
            // instead of adding one; getOne with a wrapper throws if several rows match, and the
            // catch turns that into the upload-failed error.
            QueryWrapper<GlsExternalRbt> wrapper = new QueryWrapper<>();
            wrapper.eq("rbt_type", rbtType);
            GlsExternalRbt glsExternalRbt = glsExternalRbtService.getOne(wrapper);
            if (glsExternalRbt == null) {
                glsExternalRbt = new GlsExternalRbt();
            }
            // 保存外置彩铃
            glsExternalRbt.setRbtType(rbtType);
            // The stored name is the client's file name, while the disk copy is always named after
            // the type: uploading "intro.wav" as "trunk" records rbtName "intro.wav" and writes
            // trunk.wav.
            glsExternalRbt.setRbtName(originalFilename);
            glsExternalRbt.setRbtDate(new Date());
            // 保存彩铃文件
            FileUploadUtils.uploadMoh(filePath, file, MimeTypeUtils.RBT_EXTENSION, rbtType + ".wav");
            // The row is saved only after the file write returns, so a failed write leaves the
            // database row as it was; saveOrUpdate inserts a row built above (no id) and updates a
            // found one.
            glsExternalRbtService.saveOrUpdate(glsExternalRbt);

            // The entity returned carries the recorded name and upload date.
            return AjaxResult.success(glsExternalRbt);
        } catch (Exception e) {
            log.error("语音资源上传失败", e);
            return AjaxResult.error(MessageUtils.message("GlsExternalRbtController.voiceResource.uploadFailed"));
        }
    }

    /**
     * 查询外置彩铃列表（分页）
     *
     * @param pageNum  页码
     * @param pageSize 页码数量
     * @return
     */
    @ApiOperation(value = "查询外置彩铃列表")
    @GetMapping("/list")
    public TableDataInfo list(
            @ApiParam(value = "页数") Integer pageNum,
            @ApiParam(value = "页条数") Integer pageSize) {
        QueryWrapper<GlsExternalRbt> wrapper = new QueryWrapper<>();
        // An empty wrapper applies no filter or ordering, so all rows are paged in database order.
        Page<GlsExternalRbt> page = new Page<>(pageNum, pageSize);
        return getDataTable(glsExternalRbtService.page(page, wrapper));
    }

    /**
     * 根据id删除外置彩铃
     *
     * @param id
     * @return
     */
    @ApiOperation(value = "根据id删除外置彩铃")
    @Log(title = "彩铃", businessType = BusinessType.DELETE)
    @DeleteMapping("/delRbt/{id}")
    public AjaxResult deleteRbt(@PathVariable Long id) {
        // An unknown id returns a generic error and touches neither the file nor the table.
        GlsExternalRbt externalRbt= glsExternalRbtService.getById(id);
        if(externalRbt == null) {
            return AjaxResult.error();
        }
        String rbtType = externalRbt.getRbtType();
        // 删除文件
        String fileWavPath = TydicConfig.getMohFile() + File.separator + rbtType + ".wav";
        // The path follows the upload's naming, so deleting the "local" row removes local.wav from
        // the same directory; the row is removed after this call.
        FileUtils.deleteFile(fileWavPath);
        glsExternalRbtService.removeById(id);
        return AjaxResult.success();
    }

    /**
     * 查询sip对接服务器信息
     */
    @ApiOperation(value = "查询sip对接服务器信息")
    @GetMapping(value = "/getSip")
    public AjaxResult getSip() {
        // Whatever the service returns as SIP server info is wrapped unchanged.
        return AjaxResult.success(glsExternalRbtService.getSip());
    }

    /**
     * 获取外置彩铃信息
     */
    @ApiOperation(value = "获取外置彩铃信息")
    @GetMapping(value = "/get")
    public AjaxResult getInfo() {
        // No conditions: one row per ringback type may be stored, and the first of them is returned.
        LambdaQueryWrapper<GlsExternalRbt> queryWrapper = new LambdaQueryWrapper<>();
        // With an empty table the service yields null, and that null is what AjaxResult.success
        // receives.
        return AjaxResult.success(glsExternalRbtService.getOne(queryWrapper, false));
    }

    /**
     * 配置外置彩铃
     */
    @ApiOperation(value = "配置外置彩铃")
    @Log(title = "彩铃", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@ApiParam(value = "待保存数据") @RequestBody GlsExternalRbt glsExternalRbt) {
        // The body is saved as sent: an id of an existing row updates it, otherwise a row is
        // inserted; the audio file is neither written nor checked here.
        return toAjax(glsExternalRbtService.saveOrUpdate(glsExternalRbt));
    }

    /**
     * 彩铃播放
     *
     * @param id       彩铃id
     * @param request  浏览器请求
     * @param response 响应
     */
    @GetMapping("/playbackRbt/{id}")
    public void getRecordingFile(@ApiParam(value = "id") @PathVariable("id") Integer id, HttpServletRequest request, HttpServletResponse response) {
        GlsExternalRbt glsExternalRbt = glsExternalRbtService.getById(id);
        // A missing row ends the request without writing anything to the response.
        if (ObjectUtils.isEmpty(glsExternalRbt)) {
            return;
        }
        // Same <type>.wav rule as upload and delete; the path and the servlet request and response
        // are handed to VoiceUtils.play, which produces the response.
        String path = TydicConfig.getMohFile() + File.separator + glsExternalRbt.getRbtType() + ".wav";
        VoiceUtils.play(path, request, response);
    }
}
