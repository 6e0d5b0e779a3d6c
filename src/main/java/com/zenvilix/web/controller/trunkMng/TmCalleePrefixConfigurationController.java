/*
 * Serves the REST endpoints for callee prefix configurations. Filtering, saving and deleting are
 * all passed to ITmCalleePrefixConfigurationService. Before paging, list sets a flag on the bound
 * query object to record whether either prefix bound contains +, * or #. That object itself, not a
 * wrapper, is handed to the service's page method. There is no PUT mapping; the POST endpoint
 * calls saveOrUpdateConfig and returns that method's AjaxResult as is.
 */
package com.zenvilix.web.controller.trunkMng;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;
import com.zenvilix.system.model.prefixConfiguration.QueryCalleePrefixConfiguration;
import com.zenvilix.system.service.ITmCalleePrefixConfigurationService;
import com.zenvilix.system.vo.CalleeTypePropertiesVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = {"被叫字冠配置"})
@RestController
@RequestMapping("/trunkMng/calleePrefixConfiguration")
public class TmCalleePrefixConfigurationController extends BaseController {
    private final ITmCalleePrefixConfigurationService calleePrefixConfigurationService;

    @Autowired
    public TmCalleePrefixConfigurationController(ITmCalleePrefixConfigurationService calleePrefixConfigurationService) {
        this.calleePrefixConfigurationService = calleePrefixConfigurationService;
    }

    @GetMapping({"/list"})
    @ApiOperation(value = "查询被叫字冠配置列表", notes = "")
    public TableDataInfo<TmCalleePrefixConfiguration> list(QueryCalleePrefixConfiguration queryCalleeprefixConfiguration, Integer pageNum, Integer pageSize) {
        //判断起止字冠是否含有 +、*、# 字符
        String startPrefix = queryCalleeprefixConfiguration.getStartPrefix();
        String endPrefix = queryCalleeprefixConfiguration.getEndPrefix();
        // containsAny returns false for a null or empty string, so missing bounds give false. For
        // example, a start of "8*" sets true, while "100" to "199" sets false. The flag is set on
        // both branches, which overrides any containAsterisk value the client may have sent among
        // the bound request parameters.
        if (StringUtils.containsAny(startPrefix, "+", "*", "#") || StringUtils.containsAny(endPrefix, "+", "*", "#")) {
            queryCalleeprefixConfiguration.setContainAsterisk(true);
        } else {
            queryCalleeprefixConfiguration.setContainAsterisk(false);
        }
        // pageNum and pageSize must both be sent, because Page takes long arguments.
        Page<TmCalleePrefixConfiguration> page = new Page<>(pageNum, pageSize);
        // The service's own page overload builds the filter from the query object, flag included;
        // no wrapper is built in this controller.
        return getDataTable(calleePrefixConfigurationService.page(page, queryCalleeprefixConfiguration));
    }

    @GetMapping("/init")
    @ApiOperation(value = "获取局向选择码字典", notes = "")
    public AjaxResult<Map<String, Object>> init() {
        return AjaxResult.success(calleePrefixConfigurationService.init());
    }

    @GetMapping("/initCalleeTypeAndProperties")
    @ApiOperation(value = "获取业务类型和呼叫属性字典信息", notes = "")
    public AjaxResult<List<CalleeTypePropertiesVo>> initCalleeTypeAndProperties() {
        return AjaxResult.success(calleePrefixConfigurationService.initCalleeTypeAndProperties());
    }

    @GetMapping(value = {"/{id}"})
    @ApiOperation(value = "获取被叫字冠配置详细信息", notes = "")
    public AjaxResult<TmCalleePrefixConfiguration> getInfo(@PathVariable("id") Long id) {
        return AjaxResult.success(calleePrefixConfigurationService.getById(id));
    }

    @Log(title = "被叫字冠配置", businessType = BusinessType.INSERT)
    @PostMapping
    @ApiOperation(value = "新增被叫字冠配置", notes = "")
    public AjaxResult add(@RequestBody TmCalleePrefixConfiguration calleePrefixConfiguration) {
        // The service builds the whole response here, including its message and success state, so
        // no toAjax conversion is applied.
        return calleePrefixConfigurationService.saveOrUpdateConfig(calleePrefixConfiguration);
    }

    @Log(title = "被叫字冠配置", businessType = BusinessType.DELETE)
    @DeleteMapping(value = {"/{ids}"})
    @ApiOperation(value = "删除被叫字冠配置", notes = "")
    public AjaxResult remove(@PathVariable Long[] ids) {
        // This calls the service's remove overload that takes a list of ids, rather than
        // removeByIds, so any checks or cascades are up to the service; the ids are passed as a
        // copy of the path array.
        return toAjax(calleePrefixConfigurationService.remove(Arrays.asList(ids.clone())));
    }

    @GetMapping({"/pagingGroupEmergencyCallPrefixDict"})
    @ApiOperation(value = "关联寻呼组的呼叫源", notes = "")
    public AjaxResult<List<Map<String, String>>> getPagingGroupEmergencyCallPrefixDict() {
        // The list of maps comes from the service unchanged; this method adds no filtering or
        // sorting.
        return AjaxResult.success(calleePrefixConfigurationService.getPagingGroupEmergencyCallPrefixDict());
    }
}
