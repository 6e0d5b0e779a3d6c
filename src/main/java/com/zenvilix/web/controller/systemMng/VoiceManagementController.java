/*
 * Manages the audio files used by call features, such as the music-on-hold file and per-language
 * callback prompts. The upload endpoint checks the file and names, then writes the file under a
 * directory chosen by type and language. After that it upserts one database row per type and
 * language pair. The other endpoints list, delete and stream those rows, list the fixed voice
 * types, and read or write the system language setting.
 */
package com.zenvilix.web.controller.systemMng;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.zenvilix.common.config.TydicConfig;
import com.zenvilix.common.constant.Constants;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.file.FileUploadUtils;
import com.zenvilix.common.utils.file.MimeTypeUtils;
import com.zenvilix.common.utils.file.VoiceUtils;
import com.zenvilix.system.entity.SysConfigInfo;
import com.zenvilix.system.enums.SysConfigInfoEnum;
import com.zenvilix.system.model.VoiceManagement;
import com.zenvilix.system.service.SysConfigInfoService;
import com.zenvilix.system.service.VoiceManagementService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
 * 语音管理api
 *
 */
@RestController
@RequestMapping("/systemMng/voiceManagement")
public class VoiceManagementController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(VoiceManagementController.class);

    @Autowired
    private VoiceManagementService voiceManagementService;

    @Autowired
    private SysConfigInfoService configInfoService;

    /**
     * This list is the only source for the options returned by /voiceType. The value and label of
     * each option are the same string.
     */
    private final List<String> voiceTypeList = Lists.newArrayList("moh", "g-register-no-reply-callback", "g-callback-on-no_reply");

    /**
     * The result is the directory the upload is written into. For "moh" the language is ignored
     * and the configured music-on-hold location is used. Any other type gets a language subfolder,
     * so typeCode "g-callback-on-no_reply" with language "cn" gives the audio path plus separator
     * plus "cn".
     */
    private String getVoicePath(String typeCode, String language) {
        switch (typeCode) {
            case "moh":
                return TydicConfig.getMohFile();
            default:
                return TydicConfig.getAudioPath() + File.separator + language;
        }
    }

    /**
     * Returns true only if the name cannot step outside the directory it is joined to. That means
     * it is not "." or "..", and it has no forward slash, backslash or NUL character. A null name
     * passes this check.
     */
    private boolean isSinglePathSegment(String name) {
        if (name == null) {
            return true;
        }
        return !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    /**
     * Each filter is added only when its value is not blank. If both typeCode and language are
     * blank, every row is paged.
     */
    @GetMapping("/list")
    public TableDataInfo<VoiceManagement> list(@ApiParam("页数") Integer pageNum,
                                               @ApiParam("页条数") Integer pageSize,
                                               VoiceManagement voiceManagement) {
        LambdaQueryWrapper<VoiceManagement> wrapper = new LambdaQueryWrapper<>();
        String typeCode = voiceManagement.getTypeCode();
        wrapper.eq(StringUtils.isNotBlank(typeCode), VoiceManagement::getTypeCode, typeCode);
        String language = voiceManagement.getLanguage();
        wrapper.eq(StringUtils.isNotBlank(language), VoiceManagement::getLanguage, language);

        // A missing pageNum or pageSize falls back to the first page of 10 rows.
        Page<VoiceManagement> page = newPage(pageNum, pageSize);
        return getDataTable(voiceManagementService.page(page, wrapper));
    }

    @GetMapping("/voiceType")
    public AjaxResult<?> getVoiceList() {

        List<Map<String, String>> mapList = voiceTypeList.stream().map(item -> {
            Map<String, String> map = new HashMap<>();
            map.put("value", item);
            map.put("label", item);
            return map;
        }).collect(Collectors.toList());

        return AjaxResult.success(mapList);
    }

    /**
     * The steps run in this order: check the file, check the extension, set the moh language,
     * check the path segments, find or create the row, write the file, then save the row. Any
     * failure before the file write returns an error and leaves both disk and database unchanged.
     */
    @ApiOperation("上传语音")
    @PostMapping("/upload")
    public AjaxResult upload(@RequestParam("typeCode") String typeCode,
                             @RequestParam(value = "language", required = false, defaultValue = "cn") String language,
                             MultipartFile file) {
        try {
            // A missing file and a blank original file name give the same error message.
            if (file == null) {
                return AjaxResult.error(MessageUtils.message("GlsExternalRbtController.uploadedFile.isEmpty"));
            }
            String originalFilename = file.getOriginalFilename();
            if (StringUtils.isBlank(originalFilename)) {
                return AjaxResult.error(MessageUtils.message("GlsExternalRbtController.uploadedFile.isEmpty"));
            }

            // The extension is the text after the last dot. It is lowercased only for the
            // VOICE_TYPES check; the stored name keeps its original case, so "Hold.MP3" is saved
            // as "custom.MP3" for moh.
            String filenameExtension = org.springframework.util.StringUtils.getFilenameExtension(originalFilename);
            if (StringUtils.isBlank(filenameExtension) || !Constants.VOICE_TYPES.contains(filenameExtension.toLowerCase())) {
                return AjaxResult.error(MessageUtils.message("GlsExternalRbtController.uploadedFile.formatError"));
            }

            // Moh has one row with an empty language. Clearing the language before the lookup and
            // the path checks means every moh upload, whatever language it was sent with, finds
            // that same row.
            if (StringUtils.equals(typeCode, "moh")) {
                language = "";
            }

            // This check runs before any path is built from typeCode or language.
            if (!isSinglePathSegment(typeCode) || !isSinglePathSegment(language)) {
                return AjaxResult.error(MessageUtils.message("GlsExternalRbtController.voiceResource.uploadFailed"));
            }

            LambdaQueryWrapper<VoiceManagement> wrapper = new LambdaQueryWrapper<>();
            wrapper.eq(VoiceManagement::getTypeCode, typeCode);
            wrapper.eq(VoiceManagement::getLanguage, language);
            // Looking up by the typeCode and language pair means a re-upload updates the existing
            // row rather than adding a new one.
            VoiceManagement voiceManagement = voiceManagementService.getOne(wrapper);
            if (voiceManagement == null) {
                voiceManagement = new VoiceManagement();
                voiceManagement.setTypeCode(typeCode);
                voiceManagement.setLanguage(language);
            }
            voiceManagement.setFileName(originalFilename);
            // The size is stored as the byte count turned into a string.
            voiceManagement.setFileSize(file.getSize() + "");
            // The disk name ignores the uploaded name. Type "g-register-no-reply-callback" with
            // extension "wav" and language "cn" becomes audio
            // path/cn/g-register-no-reply-callback.wav.
            String fileName = (StringUtils.equals(typeCode, "moh") ? "custom" : voiceManagement.getTypeCode()) + "." + filenameExtension;
            String filePath = getVoicePath(voiceManagement.getTypeCode(), language);
            voiceManagement.setFilePath(filePath + File.separator + fileName);
            voiceManagement.setUpdateTime(new Date());
            // The file is written before the row is saved. If the write throws, no row is saved.
            // If the save fails after the write, the file stays on disk.
            FileUploadUtils.uploadMoh(filePath, file, MimeTypeUtils.RBT_EXTENSION, fileName);

            voiceManagementService.saveOrUpdate(voiceManagement);

            return AjaxResult.success(voiceManagement);
        } catch (Exception e) {
            log.error("upload voice failed", e);
            return AjaxResult.error(MessageUtils.message("GlsExternalRbtController.voiceResource.uploadFailed"));
        }
    }


    @ApiOperation("根据id删除语音")
    @DeleteMapping("")
    public AjaxResult<?> deleteVoice(@RequestBody List<Long> ids) {
        voiceManagementService.deleteVoice(ids);
        return AjaxResult.success();
    }

    @ApiOperation("播放语音")
    @GetMapping("/playback/{id}")
    public void playbackVoice(@ApiParam("id") @PathVariable("id") Long id,
                              HttpServletRequest request,
                              HttpServletResponse response) {
        VoiceManagement voiceManagement = voiceManagementService.getById(id);
        // If no row has this id, nothing is written to the response.
        if (ObjectUtils.isEmpty(voiceManagement)) {
            return;
        }
        VoiceUtils.play(voiceManagement.getFilePath(), request, response);
    }

    @GetMapping("/language")
    public AjaxResult<String> getLanguage() {
        String languageValue = configInfoService.getSysConfigInfoValueByName(SysConfigInfoEnum.LANGUAGE.getCode());
        AjaxResult<String> success = AjaxResult.success();
        // data is set directly because success() was built without a value.
        success.data = languageValue;
        return success;
    }

    /**
     * Works as an upsert: the config row is created if it is missing, then the language from the
     * path is stored unchanged.
     */
    @PostMapping("/language/{language}")
    public AjaxResult<String> updateLanguage(@PathVariable("language") String language) {
        SysConfigInfo configInfo = configInfoService.getByName(SysConfigInfoEnum.LANGUAGE.getCode());
        if (configInfo == null) {
            configInfo = new SysConfigInfo();
            configInfo.setModeName(SysConfigInfoEnum.LANGUAGE.getCode());
        }
        configInfo.setModeValue(language);
        configInfoService.saveOrUpdate(configInfo);
        return AjaxResult.success();
    }
}
