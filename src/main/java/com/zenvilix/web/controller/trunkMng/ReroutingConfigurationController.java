/*
 * Serves the REST endpoints for rerouting configuration rows: a paged, range-filtered list, single
 * reads, a dictionary call, adding, editing and deleting. Most storage work goes through
 * ReroutingConfigurationService using MyBatis-Plus wrappers and pages. Adding is the one path that
 * also uses ITmOfficeRouteService: the request body becomes a template, and one row is saved for
 * each office route that has the body's office route selection code. Deleting reads the targeted
 * rows first and refuses the whole batch if any of them has call source number 0.
 */
package com.zenvilix.web.controller.trunkMng;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.ReroutingConfiguration;
import com.zenvilix.system.entity.TmOfficeRoute;
import com.zenvilix.system.model.reRouting.QueryReroutingConfiguration;
import com.zenvilix.system.service.ITmOfficeRouteService;
import com.zenvilix.system.service.ReroutingConfigurationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = {"重路由分析配置"})
@RestController
@RequestMapping({"/trunkMng/reroutingConfiguration"})
public class ReroutingConfigurationController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReroutingConfigurationController.class);
    private static final Gson GSON = new Gson();
    private final ReroutingConfigurationService reroutingConfigurationService;

    private final ITmOfficeRouteService officeRouteService;

    // Constructor injection keeps both services in final fields, so they are set once and shared
    // by every request this singleton controller handles.
    @Autowired
    public ReroutingConfigurationController(ReroutingConfigurationService reroutingConfigurationService,
                                           ITmOfficeRouteService officeRouteService) {
        this.reroutingConfigurationService = reroutingConfigurationService;
        this.officeRouteService = officeRouteService;
    }

    @GetMapping({"/list"})
    @ApiOperation(value = "查询重路由分析配置列表", notes = "")
    public TableDataInfo<ReroutingConfiguration> list(QueryReroutingConfiguration queryReroutingConfiguration, Integer pageNum, Integer pageSize) {
        // Each bound is added only when ObjectUtils.isEmpty says it is present, so a missing bound
        // leaves that side of the range open. Both ends are inclusive: a start of 3 and an end of
        // 7 on the selection code give code >= 3 AND code <= 7. Column names are passed as raw
        // strings and go into the SQL as written.
        QueryWrapper<ReroutingConfiguration> wrapper = new QueryWrapper<>();
        if (!ObjectUtils.isEmpty(queryReroutingConfiguration.getStartOfficeRouteSelectionCode())) {
            wrapper.ge("office_route_selection_code", queryReroutingConfiguration.getStartOfficeRouteSelectionCode());
        }
        if (!ObjectUtils.isEmpty(queryReroutingConfiguration.getEndOfficeRouteSelectionCode())) {
            wrapper.le("office_route_selection_code", queryReroutingConfiguration.getEndOfficeRouteSelectionCode());
        }
        if (!ObjectUtils.isEmpty(queryReroutingConfiguration.getStartRouteNo())) {
            wrapper.ge("routeNo", queryReroutingConfiguration.getStartRouteNo());
        }
        if (!ObjectUtils.isEmpty(queryReroutingConfiguration.getEndRouteNo())) {
            wrapper.le("routeNo", queryReroutingConfiguration.getEndRouteNo());
        }
        if (!ObjectUtils.isEmpty(queryReroutingConfiguration.getStartCallsourceNo())) {
            wrapper.ge("callSourceNo", queryReroutingConfiguration.getStartCallsourceNo());
        }
        if (!ObjectUtils.isEmpty(queryReroutingConfiguration.getEndCallsourceNo())) {
            wrapper.le("callSourceNo", queryReroutingConfiguration.getEndCallsourceNo());
        }
        // Pages come back in ascending selection code order, and only that key is used, so rows
        // with equal codes have no fixed order between them.
        wrapper.orderByAsc("office_route_selection_code");
        // MyBatis-Plus Page takes long arguments, so pageNum and pageSize must both be sent; a
        // null Integer would fail when it is unboxed.
        Page<ReroutingConfiguration> page = new Page<>(pageNum, pageSize);
        return getDataTable(reroutingConfigurationService.page(page, wrapper));
    }

    @GetMapping(value = {"/{id}"})
    @ApiOperation(value = "获取重路由分析配置详细信息", notes = "")
    public AjaxResult<ReroutingConfiguration> getInfo(@PathVariable("id") Long id) {
        // MyBatis-Plus getById gives null when no row has this id, and that null is wrapped as the
        // success payload.
        return AjaxResult.success(reroutingConfigurationService.getById(id));
    }

    @GetMapping("/init")
    @ApiOperation(value = "获取局向选择码字典", notes = "")
    public AjaxResult<Map<String, Object>> init() {
        // The map's keys and contents come entirely from the service's init.
        return AjaxResult.success(reroutingConfigurationService.init());
    }

    @Log(title = "重路由分析配置", businessType = BusinessType.INSERT)
    @PostMapping
    @ApiOperation(value = "新增重路由分析配置", notes = "")
    public AjaxResult add(@RequestBody ReroutingConfiguration reroutingConfiguration) {
        // A call source number of 0 is refused when adding, and a body without one is refused
        // before it is unboxed.
        if (reroutingConfiguration.getCallsourceno() == null) {
            throw new RuntimeException(MessageUtils.message("SipUserController.checkSipVo.tip17"));
        }
        if (reroutingConfiguration.getCallsourceno() == 0) {
            throw new RuntimeException(MessageUtils.message("ReroutingConfigurationController.call.source0"));
        }
        // The selection code is not a stored column of its own here; it is only used to find the
        // office routes the new rows are spread over.
        Integer officeRouteSelectionCode = reroutingConfiguration.getOfficeRouteSelectionCode();
        LambdaQueryWrapper<TmOfficeRoute> wrapper = new LambdaQueryWrapper<>();

        wrapper.eq(TmOfficeRoute::getOfficeRouteSelectionCode, officeRouteSelectionCode);
        // Every office route sharing the selection code is fetched. If none match, the list below
        // stays empty and nothing is inserted.
        List<TmOfficeRoute> tmOfficeRoutes = officeRouteService.list(wrapper);
        List<ReroutingConfiguration> list = new ArrayList<>();
        // The body is copied once per route. For example, a selection code matched by three office
        // routes yields three rows that are identical except for officeRouteid.
        tmOfficeRoutes.forEach(tmOfficeRoute -> {
            ReroutingConfiguration configuration = new ReroutingConfiguration();
            // A fresh object is made for each copy so that setting the route id on one row leaves
            // the others untouched.
            BeanUtils.copyProperties(reroutingConfiguration, configuration);
            configuration.setOfficeRouteid(tmOfficeRoute.getOfficeRouteId());
            list.add(configuration);
        });

        return toAjax(reroutingConfigurationService.saveBatch(list));
    }

    @Log(title = "重路由分析配置", businessType = BusinessType.UPDATE)
    @PutMapping
    @ApiOperation(value = "修改重路由分析配置", notes = "")
    public AjaxResult edit(@RequestBody ReroutingConfiguration reroutingConfiguration) {
        return toAjax(reroutingConfigurationService.updateById(reroutingConfiguration));
    }

    @Log(title = "重路由分析配置", businessType = BusinessType.DELETE)
    @DeleteMapping(value = {"/{ids}"})
    @ApiOperation(value = "删除重路由分析配置", notes = "")
    public AjaxResult remove(@PathVariable Long[] ids) {
        // The list is backed by a clone of the path array. It serves both the lookup and the
        // removal, so both act on the same ids.
        List<Long> list = Arrays.asList(ids.clone());
        // Only ids that have a row come back, so unknown ids take no part in the check below.
        List<ReroutingConfiguration> configurations = reroutingConfigurationService.listByIds(list);
        for (ReroutingConfiguration configuration : configurations) {
            Integer callsourceno = configuration.getCallsourceno();
            // One row with call source number 0 stops the whole request with an error, and nothing
            // is removed. For example, with ids 5 and 6 where row 6 has call source 0, row 5 also
            // stays.
            if (callsourceno == 0) {
                return AjaxResult.error(MessageUtils.message("ReroutingConfigurationController.call.source"));
            }
        }
        // Removal uses the full id list, including any ids that had no row.
        return toAjax(reroutingConfigurationService.removeByIds(list));
    }
}
