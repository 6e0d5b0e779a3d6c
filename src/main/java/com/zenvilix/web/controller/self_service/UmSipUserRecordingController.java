/*
 * Serves REST endpoints for call recordings: paged listing, Excel export, editing label and
 * remark, marking as read, fetching one record, streaming or downloading its audio file, deletion,
 * and reading or editing the recording configuration. Listing and export share buildEWrapper,
 * which turns the request body's filters into one query and, for non-admin users, keeps only rows
 * whose owner number equals the login username. Each endpoint that acts on given records first
 * loads them and passes them to isOwnRecordings, which applies the same owner rule, so a
 * self-service user reaches only their own recordings while an admin is unrestricted. The two
 * configuration endpoints delegate to TmRecordingConfigService.
 */
package com.zenvilix.web.controller.self_service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.DateUtils;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.common.utils.file.FileUtils;
import com.zenvilix.common.utils.file.VoiceUtils;
import com.zenvilix.common.utils.poi.ExcelUtil;
import com.zenvilix.framework.web.service.TokenService;
import com.zenvilix.system.entity.TmRecordingConfig;
import com.zenvilix.system.entity.UmSipUserRecording;
import com.zenvilix.system.service.IUmSipUserRecordingService;
import com.zenvilix.system.service.TmRecordingConfigService;
import com.zenvilix.system.vo.UmSipUserRecordingVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "录音")
@RestController
@RequestMapping("/self/sipUser/recording")
public class UmSipUserRecordingController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(UmSipUserRecordingController.class);
    private final IUmSipUserRecordingService umSipUserRecordingService;
    /**
     * Resolves the login user from the request token for buildEWrapper; isOwnRecordings reads the
     * user from SecurityUtils instead.
     */
    private final TokenService tokenService;
    private final TmRecordingConfigService tmRecordingConfigService;

    @Autowired
    public UmSipUserRecordingController(IUmSipUserRecordingService umSipUserRecordingService, TokenService tokenService, TmRecordingConfigService tmRecordingConfigService) {
        this.umSipUserRecordingService = umSipUserRecordingService;
        this.tokenService = tokenService;
        this.tmRecordingConfigService = tmRecordingConfigService;
    }

    @ApiOperation(value = "录音列表查询")
    @PreAuthorize("@ss.hasPermi('systemMng:recording:list')")
    @PostMapping(value = "/list/{page}/{size}")
    public TableDataInfo list(HttpServletRequest request, @ApiParam("页") @PathVariable Integer page, @ApiParam("条数") @PathVariable Integer size,
                              @RequestBody UmSipUserRecordingVO recordingVO) {
        LOGGER.debug("查询录音列表，pageNum=[{}], pageSize=[{}]", page, size);
        // Page number and size come from the path; the paging applies after the wrapper's filters
        // and descending date order.
        Page<UmSipUserRecording> pageData = new Page<>(page, size);
        LambdaQueryWrapper<UmSipUserRecording> wrapper = buildEWrapper(request, recordingVO);
        return getDataTable(umSipUserRecordingService.page(pageData, wrapper));
    }

    /**
     * Builds the query shared by list and export: each filter that is present is ANDed in its own
     * nested group, text fields match by LIKE and number fields by equality, and absent filters
     * add nothing.
     */
    private LambdaQueryWrapper<UmSipUserRecording> buildEWrapper(HttpServletRequest request, UmSipUserRecordingVO recordingVO) {
        LoginUser loginUser = tokenService.getLoginUser(request);
        LambdaQueryWrapper<UmSipUserRecording> wrapper = new LambdaQueryWrapper<>();
        // 获取录音日期
        Date[] recordingDate = recordingVO.getRecordingDate();
        // 获取标签
        String label = recordingVO.getLabel();
        // 获取备注
        String remark = recordingVO.getRemark();
        // 获取渠道
        String channel = recordingVO.getChannel();
        // 获取时长
        String recordingTime = recordingVO.getRecordingTime();
        // Needs both bounds: index 0 is the start and index 1 the end, matched inclusively by
        // BETWEEN.
        if (!ObjectUtils.isEmpty(recordingDate)) {
            wrapper.and(nested -> nested.between(UmSipUserRecording::getRecordingDate, recordingDate[0], recordingDate[1]));
        }
        if (StringUtils.isNotEmpty(label)) {
            wrapper.and(nested -> nested.like(UmSipUserRecording::getLabel, label));
        }
        if (StringUtils.isNotEmpty(remark)) {
            wrapper.and(nested -> nested.like(UmSipUserRecording::getRemark, remark));
        }
        if (StringUtils.isNotEmpty(channel)) {
            wrapper.and(nested -> nested.like(UmSipUserRecording::getChannel, channel));
        }
        // Parses hh:mm:ss into seconds, e.g. "00:01:30" gives 0*3600 + 1*60 + 30 = 90, keeping
        // recordings whose time is at most 90 and not null; "00:00:00" means no duration limit.
        // The input must have three numeric colon-separated parts.
        if (StringUtils.isNotEmpty(recordingTime) && !("00:00:00".equals(recordingTime))) {
            String[] split = recordingTime.split(":");
            int i = (Integer.parseInt(split[0]) * 3600) + (Integer.parseInt(split[1]) * 60) + Integer.parseInt(split[2]);
            wrapper.and(nested -> nested.le(UmSipUserRecording::getRecordingTime, i).isNotNull(UmSipUserRecording::getRecordingTime));
        }
        // Non-admins are limited to rows whose owner number equals their username, the same rule
        // isOwnRecordings uses for single records.
        boolean uscaleAdmin = loginUser.getUser().isUscaleAdmin();
        // 查询自己的录音
        if (!uscaleAdmin) {
            wrapper.and(nested -> nested.eq(UmSipUserRecording::getOwnerNumber, loginUser.getUsername()));
        }
        String searchNumber = recordingVO.getSearchNumber();
        // The searched number matches the device id exactly, not by LIKE.
        if (StringUtils.isNotEmpty(searchNumber)) {
            wrapper.and(nested -> nested.eq(UmSipUserRecording::getDeviceId, searchNumber));
        }
        String calleeDeviceId = recordingVO.getCalleeDeviceId();
        if (StringUtils.isNotEmpty(calleeDeviceId)) {
            wrapper.and(nested -> nested.eq(UmSipUserRecording::getCalleeDeviceId, calleeDeviceId));
        }
        // Newest recordings first, for both the paged list and the export.
        wrapper.orderByDesc(UmSipUserRecording::getRecordingDate);
        return wrapper;
    }

    @ApiOperation(value = "录音列表导出")
    @PostMapping(value = "/export")
    @PreAuthorize("@ss.hasPermi('systemMng:recording:export')")
    public AjaxResult export(HttpServletRequest request, @RequestBody UmSipUserRecordingVO recordingVO) {
        // Uses the same filters and owner limit as the list but without paging, so the whole
        // matching set is loaded.
        LambdaQueryWrapper<UmSipUserRecording> wrapper = buildEWrapper(request, recordingVO);
        List<UmSipUserRecording> recordings = umSipUserRecordingService.list(wrapper);
        // An empty result returns a success message instead of a spreadsheet.
        if (CollectionUtils.isNotEmpty(recordings)) {
            ExcelUtil<UmSipUserRecording> excelUtil = new ExcelUtil<>(UmSipUserRecording.class);
            // DateUtils.dateTime() supplies the name argument of the export.
            return excelUtil.exportExcel(recordings, DateUtils.dateTime());
        }
        return AjaxResult.success(MessageUtils.message("SipUserController.nodata.export"));
    }

    @ApiOperation("录音列表信息修改")
    @Log(title = "自助服务立:录音列表", businessType = BusinessType.UPDATE)
    @PutMapping
    @PreAuthorize("@ss.hasPermi('systemMng:recording:edit')")
    public AjaxResult<Boolean> update(@RequestBody UmSipUserRecording recording) {
        // Loads the stored record by the body's id so ownership is judged from the database row,
        // not from the owner number the client sends.
        if (!isOwnRecordings(umSipUserRecordingService.listByIds(Collections.singletonList(recording.getId())))) {
            return AjaxResult.error(MessageUtils.message("no.permission"));
        }
        LambdaUpdateWrapper<UmSipUserRecording> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.eq(UmSipUserRecording::getId, recording.getId());
        // Only label and remark are written, exactly as sent, including null; any other field in
        // the body is ignored.
        updateWrapper.set(UmSipUserRecording::getLabel, recording.getLabel());
        updateWrapper.set(UmSipUserRecording::getRemark, recording.getRemark());
        return AjaxResult.success(umSipUserRecordingService.update(updateWrapper));
    }

    @ApiOperation("录音列表信息读取状态修改")
    @Log(title = "自助服务立:录音列表", businessType = BusinessType.UPDATE)
    @PutMapping("/updateRead")
    @PreAuthorize("@ss.hasPermi('systemMng:recording:listen')")
    public AjaxResult<Boolean> updateReadStatus(@RequestBody UmSipUserRecordingVO recordingVO) {
        List<Long> ids = recordingVO.getIds();
        // An empty id list is rejected with a generic error before any lookup.
        if (CollectionUtils.isEmpty(ids)) {
            return AjaxResult.error();
        }
        // All records are checked; a single one owned by someone else rejects the whole batch.
        if (!isOwnRecordings(umSipUserRecordingService.listByIds(ids))) {
            return AjaxResult.error(MessageUtils.message("no.permission"));
        }
        List<UmSipUserRecording> list = new ArrayList<>();
        // Each entity carries only its id and the shared read flag from the request.
        for (Long id : ids) {
            UmSipUserRecording recording = new UmSipUserRecording();
            recording.setId(id);
            recording.setIsRead(recordingVO.getIsRead());
            list.add(recording);
        }
        return AjaxResult.success(umSipUserRecordingService.updateBatchById(list));
    }

    @ApiOperation("根据id获取录音信息")
    @GetMapping("/{id}")
    @PreAuthorize("@ss.hasPermi('systemMng:recording:query')")
    public AjaxResult<UmSipUserRecording> getRecordingById(@ApiParam("ID") @PathVariable Integer id) {
        // A missing id returns success with null data; ownership is checked only when a record
        // exists.
        UmSipUserRecording recording = umSipUserRecordingService.getById(id);
        if (recording != null && !isOwnRecordings(Collections.singletonList(recording))) {
            return AjaxResult.error(MessageUtils.message("no.permission"));
        }
        return AjaxResult.success(recording);
    }

    @ApiOperation("获取录音文件")
    @GetMapping("/getRecordingFile/{id}")
    @PreAuthorize("@ss.hasPermi('systemMng:recording:listen')")
    public void getRecordingFile(@ApiParam("ID") @PathVariable Integer id, HttpServletRequest request, HttpServletResponse response) {
        UmSipUserRecording umSipUserRecording = umSipUserRecordingService.getById(id);
        // An unknown id raises CustomException, which stops the request before any audio is
        // written.
        if (ObjectUtils.isEmpty(umSipUserRecording)) {
            throw new CustomException(MessageUtils.message("recording.voice.no"));
        }
        if (!isOwnRecordings(Collections.singletonList(umSipUserRecording))) {
            throw new CustomException(MessageUtils.message("no.permission"));
        }
        // Streams the stored file path to the response; the request is passed along with it.
        VoiceUtils.play(umSipUserRecording.getRecordingFilePath(), request, response);
    }

    @ApiOperation("删除录音信息及文件")
    @Log(title = "自助服务立:录音列表", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    @PreAuthorize("@ss.hasPermi('systemMng:recording:remove')")
    public AjaxResult<Object> deleteRecord(@ApiParam("ID") @PathVariable Long[] ids) {
        // Ownership is checked across every id before anything is deleted, so one foreign id
        // blocks the whole call.
        if (!isOwnRecordings(umSipUserRecordingService.listByIds(Arrays.asList(ids)))) {
            return AjaxResult.error(MessageUtils.message("no.permission"));
        }
        // The service receives the id list and performs the removal.
        umSipUserRecordingService.deleteRecord(Arrays.asList(ids));
        return AjaxResult.success();
    }

    @ApiOperation("下载语音文件")
    @GetMapping(value = "/download/{id}")
    @PreAuthorize("@ss.hasPermi('systemMng:recording:listen')")
    public void download(@ApiParam(value = "语音文件序号") @PathVariable String id, HttpServletResponse response) throws IOException {
        UmSipUserRecording umSipUserRecording = umSipUserRecordingService.getById(id);
        if (ObjectUtils.isEmpty(umSipUserRecording)) {
            throw new CustomException(MessageUtils.message("recording.voice.no"));
        }
        if (!isOwnRecordings(Collections.singletonList(umSipUserRecording))) {
            throw new CustomException(MessageUtils.message("no.permission"));
        }
        // The stored path must still exist on disk; otherwise the same no-recording error as a
        // missing record is raised.
        File file = new File(umSipUserRecording.getRecordingFilePath());
        if (!file.exists()) {
            throw new CustomException(MessageUtils.message("recording.voice.no"));
        }
        // The download name is the stored file name with ".wav" appended, while the content is
        // read from the stored path.
        FileUtils.download(umSipUserRecording.getRecordingFileName() + ".wav", umSipUserRecording.getRecordingFilePath(), response);
    }

    @ApiOperation("获取录音配置信息")
    @GetMapping("/getTmRecordingConfig")
    @PreAuthorize("@ss.hasPermi('systemMng:recording:query')")
    public AjaxResult<TmRecordingConfig> getTmRecordingConfig() {
        return AjaxResult.success(tmRecordingConfigService.getTmRecordingConfig());
    }
    /**
     * 录音配置
     * @param tmRecordingConfig 录音配置
     */
    @ApiOperation(value = "录音配置")
    @PostMapping("/editTmRecordingConfig")
    @PreAuthorize("@ss.hasPermi('systemMng:recording:edit')")
    public AjaxResult editTmRecordingConfig(@RequestBody TmRecordingConfig tmRecordingConfig) {
        // toAjax turns the service's result into a success or error response.
        return toAjax(tmRecordingConfigService.editTmRecordingConfig(tmRecordingConfig));
    }

    /**
     * 自助服务用户只能操作自己的录音（同列表只查自己的录音），控制台管理帐号不限
     */
    private boolean isOwnRecordings(List<UmSipUserRecording> recordings) {
        // Admins pass at once; everyone else passes only if every record's owner number equals
        // their username. An empty list passes, because allMatch on an empty stream is true.
        LoginUser loginUser = SecurityUtils.getLoginUser();
        return loginUser.getUser().isUscaleAdmin()
                || recordings.stream().allMatch(recording -> loginUser.getUsername().equals(recording.getOwnerNumber()));
    }
}
