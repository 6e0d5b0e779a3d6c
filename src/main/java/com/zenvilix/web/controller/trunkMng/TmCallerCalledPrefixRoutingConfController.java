/*
 * Serves the HTTP endpoints for caller/called prefix routing rules, turning each request into one
 * call on the injected routing service and wrapping the result for the client. Only the list
 * handler builds query conditions itself: optional contains-matches on the two prefixes, plus a
 * page made from the request's paging numbers. Writes go through save, updateById and removeByIds,
 * and toAjax converts their outcome into the response. Reads wrap the entity in a success result.
 * The only state is the service reference, set once at construction, so requests need no
 * particular order.
 */
package com.zenvilix.web.controller.trunkMng;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.TmCallerCalledPrefixRoutingConf;
import com.zenvilix.system.service.ITmCallerCalledPrefixRoutingConfService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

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
 * 主被叫路由配置 前端控制器
 * </p>
 */
@Api(tags = "主被叫路由配置")
@RestController
@RequestMapping("/trunkMng/callerCalledPrefixRoutingConf")
public class TmCallerCalledPrefixRoutingConfController extends BaseController {

    private final ITmCallerCalledPrefixRoutingConfService tmCallerCalledPredixRoutingConfService;

    @Autowired
    public TmCallerCalledPrefixRoutingConfController(
            ITmCallerCalledPrefixRoutingConfService tmCallerCalledPredixRoutingConfService) {
        this.tmCallerCalledPredixRoutingConfService = tmCallerCalledPredixRoutingConfService;
    }

    @ApiOperation("查询主被叫路由配置列表")
    @GetMapping("/list")
    public TableDataInfo<TmCallerCalledPrefixRoutingConf> list(TmCallerCalledPrefixRoutingConf conf, Integer pageNum, Integer pageSize) {
        // Starts with no conditions, so a request that sets neither prefix pages over every
        // routing rule.
        LambdaQueryWrapper<TmCallerCalledPrefixRoutingConf> wrapper = new LambdaQueryWrapper<>();
        // isEmpty treats null and an empty string alike, so a blank form field adds no condition.
        // A set value becomes a contains match: callerPrefix 86 also matches 1860.
        if (!ObjectUtils.isEmpty(conf.getCallerPrefix())) {
            wrapper.like(TmCallerCalledPrefixRoutingConf::getCallerPrefix, conf.getCallerPrefix());
        }
        // When both prefixes are given, the two conditions are joined with AND.
        if (!ObjectUtils.isEmpty(conf.getCalledPrefix())) {
            wrapper.like(TmCallerCalledPrefixRoutingConf::getCalledPrefix, conf.getCalledPrefix());
        }
        // Both paging numbers must be sent, because they are unboxed into Page's long arguments.
        // pageNum counts from 1.
        Page<TmCallerCalledPrefixRoutingConf> page = new Page<>(pageNum, pageSize);
        // page fills the page's records and total from the wrapper's query, and the inherited
        // getDataTable turns that page into the table response.
        return getDataTable(tmCallerCalledPredixRoutingConfService.page(page, wrapper));
    }

    @ApiOperation("获取字典")
    @GetMapping("/init")
    public AjaxResult<Map<String,Object>> init() {
        // The service builds the AjaxResult itself, so it is returned unchanged.
        return tmCallerCalledPredixRoutingConfService.init();
    }

    @ApiOperation("获取主被叫路由配置详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult<TmCallerCalledPrefixRoutingConf> getInfo(@PathVariable("id") Long id) {
        // An unknown id gives a success result whose data is null.
        return AjaxResult.success(tmCallerCalledPredixRoutingConfService.getById(id));
    }

    @ApiOperation("新增主被叫路由配置")
    @Log(title = "主被叫路由配置", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody TmCallerCalledPrefixRoutingConf tmCallprefixRoutingConf) {
        return toAjax(tmCallerCalledPredixRoutingConfService.save(tmCallprefixRoutingConf));
    }


    @ApiOperation("修改主被叫路由配置")
    @Log(title = "主被叫路由配置", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody TmCallerCalledPrefixRoutingConf tmCallprefixRoutingConf) {
        // The id inside the request body selects the row that is updated.
        return toAjax(tmCallerCalledPredixRoutingConfService.updateById(tmCallprefixRoutingConf));
    }

    @ApiOperation("删除主被叫路由配置")
    @Log(title = "主被叫路由配置", businessType = BusinessType.DELETE)
    @DeleteMapping(value = "/{ids}")
    public AjaxResult remove(@PathVariable List<Long> ids) {
        // Spring splits a path such as /3,7 into [3, 7], and all listed rows are removed in one
        // call.
        return toAjax(tmCallerCalledPredixRoutingConfService.removeByIds(ids));
    }

}
