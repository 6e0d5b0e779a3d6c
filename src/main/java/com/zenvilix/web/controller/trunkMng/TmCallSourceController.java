/*
 * Serves the REST endpoints for call sources: a paged list filtered by a numeric range of call
 * source numbers, single reads, add, edit, delete, and a reroute code dictionary. Deleting is
 * guarded. The call source numbers of the targeted rows are collected first, then six kinds of
 * referencing data are checked in a fixed order: SIP users, emergency calls, caller prefix
 * configurations, trunk group configurations, rerouting configurations and bearer trunk
 * configurations. The first check that finds a reference returns its own error message, the
 * remaining checks are skipped, and no row is removed.
 */
package com.zenvilix.web.controller.trunkMng;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.BearerTrunkConfiguration;
import com.zenvilix.system.entity.GsEmergencyCall;
import com.zenvilix.system.entity.ReroutingConfiguration;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.TmCallSource;
import com.zenvilix.system.entity.TmCallerPrefixConfiguration;
import com.zenvilix.system.model.QueryTmCallSource;
import com.zenvilix.system.model.trunkMng.trunkGroupConfig.QueryTmGroupConfig;
import com.zenvilix.system.service.BearerTrunkConfigurationService;
import com.zenvilix.system.service.IGsEmergencyCallService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.ITmCallSourceService;
import com.zenvilix.system.service.ITmCallerPrefixConfigurationService;
import com.zenvilix.system.service.ITmGroupConfigService;
import com.zenvilix.system.service.ReroutingConfigurationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = {"呼叫源"})
@RestController
@RequestMapping({"/trunkMng/callSource"})
public class TmCallSourceController
        extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(TmCallSourceController.class);
    private static final Gson GSON = new Gson();
    private final ITmCallSourceService tmCallSourceService;
    private final ISipUserService iSipUserService;
    private final IGsEmergencyCallService gsEmergencyCallService;
    private final ITmCallerPrefixConfigurationService tmCallerPrefixConfigurationService;
    private final ITmGroupConfigService tmGroupConfigService;
    private final ReroutingConfigurationService reroutingConfigurationService;
    private final BearerTrunkConfigurationService bearerTrunkConfigurationService;

    // Seven services are injected. Apart from tmCallSourceService, every one is used only by the
    // reference checks in remove.
    @Autowired
    public TmCallSourceController(ITmCallSourceService tmCallSourceService, ISipUserService iSipUserService, IGsEmergencyCallService gsEmergencyCallService, ITmCallerPrefixConfigurationService tmCallerPrefixConfigurationService, ITmGroupConfigService tmGroupConfigService, ReroutingConfigurationService reroutingConfigurationService, BearerTrunkConfigurationService bearerTrunkConfigurationService) {
        this.tmCallSourceService = tmCallSourceService;
        this.iSipUserService = iSipUserService;
        this.gsEmergencyCallService = gsEmergencyCallService;
        this.tmCallerPrefixConfigurationService = tmCallerPrefixConfigurationService;
        this.tmGroupConfigService = tmGroupConfigService;
        this.reroutingConfigurationService = reroutingConfigurationService;
        this.bearerTrunkConfigurationService = bearerTrunkConfigurationService;
    }

    @GetMapping({"/list"})
    @ApiOperation(value = "查询呼叫源列表", notes = "")
    public TableDataInfo<TmCallSource> list(QueryTmCallSource tmCallSource, Integer pageNum, Integer pageSize) {
        // The bounds arrive as strings and are turned into Integer, so the comparison is numeric:
        // "5" to "20" keeps 9, which a text comparison would not. A null or empty bound is
        // skipped, and text that is not a number throws NumberFormatException. No ordering is set,
        // so page order is whatever the database returns.
        QueryWrapper<TmCallSource> wrapper = new QueryWrapper<>();
        if (tmCallSource.getCallSourceNo() != null && !"".equals(tmCallSource.getCallSourceNo())) {
            wrapper.ge("call_source_no", new Integer(tmCallSource.getCallSourceNo()));
        }
        if (tmCallSource.getEndCallSourceNo() != null && !"".equals(tmCallSource.getEndCallSourceNo())) {
            wrapper.le("call_source_no", new Integer(tmCallSource.getEndCallSourceNo()));
        }
        // As in the other list endpoints, pageNum and pageSize must both be present, because Page
        // takes long arguments.
        Page<TmCallSource> page = new Page<>(pageNum, pageSize);
        return getDataTable(tmCallSourceService.page(page, wrapper));
    }

    @GetMapping(value = {"/{id}"})
    @ApiOperation(value = "获取呼叫源详细信息", notes = "")
    public AjaxResult<TmCallSource> getInfo(@PathVariable("id") Long id) {
        return AjaxResult.success(tmCallSourceService.getById(id));
    }

    @Log(title = "呼叫源", businessType = BusinessType.INSERT)
    @PostMapping
    @ApiOperation(value = "新增呼叫源", notes = "")
    public AjaxResult add(@RequestBody TmCallSource tmCallSource) {
        // The body is saved as sent; this method does no validation or duplicate check.
        return toAjax(tmCallSourceService.save(tmCallSource));
    }

    @Log(title = "呼叫源", businessType = BusinessType.UPDATE)
    @PutMapping
    @ApiOperation(value = "修改呼叫源", notes = "")
    public AjaxResult edit(@RequestBody TmCallSource tmCallSource) {
        // The update matches on the entity's primary key from the body.
        return toAjax(tmCallSourceService.updateById(tmCallSource));
    }

    @Log(title = "呼叫源", businessType = BusinessType.DELETE)
    @DeleteMapping(value = {"/{ids}"})
    @ApiOperation(value = "删除呼叫源", notes = "")
    public AjaxResult remove(@PathVariable Long[] ids) {
        // If none of the ids exist, success is reported without any delete call being made.
        List<TmCallSource> tmCallSources = tmCallSourceService.listByIds(Arrays.asList(ids));
        if (CollectionUtils.isEmpty(tmCallSources)) {
            return toAjax(true);
        }
        // The reference checks match on call source numbers, not on row ids, so the numbers of the
        // found rows are gathered here once and reused by every check.
        List<String> nos = new ArrayList<>();
        tmCallSources.forEach(callSource -> {
            nos.add(callSource.getCallSourceNo());
        });
        //删除前先检查呼叫源是否被引用
        List<SipUser> sipUsers = iSipUserService.getSipUserByCallSourceNo(nos);
        // Any SIP user pointing at one of the numbers is enough to refuse the whole batch.
        if (CollectionUtils.isNotEmpty(sipUsers)) {
            return AjaxResult.error(MessageUtils.message("TmCallSourceController.CallSource.tip1"));
        }
        List<GsEmergencyCall> gsEmergencyCalls = gsEmergencyCallService.getGsEmergencyCallByCallSourceNo(nos);
        if (CollectionUtils.isNotEmpty(gsEmergencyCalls)) {
            return AjaxResult.error(MessageUtils.message("TmCallSourceController.CallSource.tip2"));
        }
        //主叫字冠配置
        List<TmCallerPrefixConfiguration> tmCallerPrefixConfigurations = tmCallerPrefixConfigurationService.getTmCallerPrefixConfigurationByCallSourceNo(nos);
        if (CollectionUtils.isNotEmpty(tmCallerPrefixConfigurations)) {
            return AjaxResult.error(MessageUtils.message("TmCallSourceController.CallSource.tip3"));
        }
        //中继组配置
        List<QueryTmGroupConfig> queryTmGroupConfigs = tmGroupConfigService.queryTmGroupConfigs();
        if (CollectionUtils.isNotEmpty(queryTmGroupConfigs)) {
            for (QueryTmGroupConfig item : queryTmGroupConfigs) {
                // One matching item anywhere in the list stops the delete, whichever of the
                // requested call sources it refers to.
                if (nos.contains(item.getCallSourceNo())) {
                    return AjaxResult.error(MessageUtils.message("TmCallSourceController.CallSource.tip4"));
                }
            }
        }
        //重路由分析配置
        List<ReroutingConfiguration> reroutingConfigurations = reroutingConfigurationService.getReroutingConfigurationByCallSourceNo(nos);
        if (CollectionUtils.isNotEmpty(reroutingConfigurations)) {
            return AjaxResult.error(MessageUtils.message("TmCallSourceController.CallSource.tip5"));
        }
        //承载中继配置
        List<BearerTrunkConfiguration> bearerTrunkConfigurations = bearerTrunkConfigurationService.getBearerTrunkConfigurationByCallSourceNo(nos);
        if (CollectionUtils.isNotEmpty(bearerTrunkConfigurations)) {
            return AjaxResult.error(MessageUtils.message("TmCallSourceController.CallSource.tip6"));
        }

        // Removal runs only once all six checks have found nothing. It is given a copy of the
        // original ids, including any that had no row.
        return toAjax(tmCallSourceService.removeByIds(Arrays.asList(ids.clone())));
    }

    /**
     * 重路由码字典
     */
    @GetMapping("/init")
    @ApiOperation(value = "获取字典", notes = "")
    public AjaxResult init() {
        // The map holds the single key rerouteCodeDict; the initial capacity of 16 only sizes the
        // HashMap.
        Map<String, List<Map<String, String>>> result = new HashMap<>(16);
        result.put("rerouteCodeDict", tmCallSourceService.getRerouteCodeDict());
        return AjaxResult.success(result);
    }
}
