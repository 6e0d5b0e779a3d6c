/*
 * Serves the HTTP endpoints for caller prefix entries, forwarding each request to the injected
 * prefix-configuration service. The list handler first turns the query object into column
 * conditions: an optional inclusive prefix range and a prefix type. It then pages the result.
 * Other reads wrap the service's value in a success result, while boolean write outcomes pass
 * through toAjax. The write handlers carry @Log with their business type so they are recorded.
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
import com.zenvilix.system.entity.TmCallerPrefixConfiguration;
import com.zenvilix.system.model.trunkMng.QueryTmCallerPrefixConfiguration;
import com.zenvilix.system.service.ITmCallerPrefixConfigurationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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

/**
 * <p>
 * 主叫字冠配置 前端控制器
 * </p>
 */
@Api(tags = "主叫字冠配置")
@RestController
@RequestMapping("/trunkMng/callerPrefixConfiguration")
public class TmCallerPrefixConfigurationController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(TmCallerPrefixConfigurationController.class);
    private static final Gson GSON = new Gson();

    private final ITmCallerPrefixConfigurationService tmCallerPrefixConfigurationService;

    @Autowired
    public TmCallerPrefixConfigurationController(ITmCallerPrefixConfigurationService tmCallerPrefixConfigurationService) {
        this.tmCallerPrefixConfigurationService = tmCallerPrefixConfigurationService;
    }

    @ApiOperation("查询主叫字冠配置列表")
    @GetMapping("/list")
    public TableDataInfo<TmCallerPrefixConfiguration> list(QueryTmCallerPrefixConfiguration query, Integer pageNum, Integer pageSize) {

        // Conditions name database columns as plain strings, so prefix and prefix_type must match
        // the table's column names exactly.
        QueryWrapper<TmCallerPrefixConfiguration> wrapper = new QueryWrapper<>();
        // The range bounds are inclusive and independent. startPrefix 130 alone gives prefix >=
        // 130, and adding endPrefix 139 narrows the match to 130 through 139, ordered by the
        // column's own comparison.
        if (!ObjectUtils.isEmpty(query.getStartPrefix())) {
            wrapper.ge("prefix", query.getStartPrefix());
        }
        if (!ObjectUtils.isEmpty(query.getEndPrefix())) {
            wrapper.le("prefix", query.getEndPrefix());
        }
        // Unlike the bounds, the type condition is always added, so prefixType is effectively
        // required. When it is missing, the SQL compares prefix_type = NULL, which matches no row.
        wrapper.eq("prefix_type", query.getPrefixType());

        // pageNum (from 1) and pageSize must both be present, since they are unboxed into long
        // arguments.
        Page<TmCallerPrefixConfiguration> page = new Page<>(pageNum, pageSize);

        return getDataTable(tmCallerPrefixConfigurationService.page(page, wrapper));
    }

    @ApiOperation("获取主叫字冠配置详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult<TmCallerPrefixConfiguration> getInfo(@PathVariable("id") Long id) {

        // An unknown id yields a success result with null data.
        return AjaxResult.success(tmCallerPrefixConfigurationService.getById(id));
    }

    @ApiOperation("获取字典")
    @GetMapping("/init")
    public AjaxResult<Map<String, Object>> init() {

        // Here the service returns the bare map and the controller wraps it, whereas the routing
        // controller's service returns a finished AjaxResult.
        return AjaxResult.success(tmCallerPrefixConfigurationService.init());
    }

    @ApiOperation("新增主叫字冠配置")
    @Log(title = "主叫字冠配置", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody TmCallerPrefixConfiguration tmCallerprefixConfiguration) {

        return toAjax(tmCallerPrefixConfigurationService.save(tmCallerprefixConfiguration));
    }

    @ApiOperation("修改主叫字冠配置")
    @Log(title = "主叫字冠配置", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody TmCallerPrefixConfiguration tmCallerprefixConfiguration) {

        return toAjax(tmCallerPrefixConfigurationService.updateById(tmCallerprefixConfiguration));
    }


    @ApiOperation("删除主叫字冠配置")
    @Log(title = "主叫字冠配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable Long[] ids) {
        // A path like /4,9 binds to [4, 9]. Arrays.asList wraps a copy of the array, so the list
        // passed to removeByIds shares no storage with ids.
        return toAjax(tmCallerPrefixConfigurationService.removeByIds(Arrays.asList(ids.clone())));
    }

}
