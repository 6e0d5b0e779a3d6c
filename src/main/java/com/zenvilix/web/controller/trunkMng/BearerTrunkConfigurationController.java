/*
 * Serves create, read, update, delete and paged search of bearer-trunk configuration rows over
 * REST, leaving all storage to BearerTrunkConfigurationService. The list endpoint turns optional
 * query fields into a MyBatis-Plus QueryWrapper and asks the service for one page. Start and end
 * values become inclusive ranges, and the other fields become equality tests. Write endpoints
 * carry the Log annotation and pass the service's boolean outcome to toAjax, while reads wrap the
 * service result in AjaxResult.success.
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
import com.zenvilix.system.entity.BearerTrunkConfiguration;
import com.zenvilix.system.model.bearerTrunk.QueryBearerTrunkConfiguration;
import com.zenvilix.system.service.BearerTrunkConfigurationService;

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

@Api(tags = "中继承载配置")
@RestController
@RequestMapping("/trunkMng/bearerTrunkConfiguration")
public class BearerTrunkConfigurationController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(BearerTrunkConfigurationController.class);
    private final static Gson GSON = new Gson();


    private final BearerTrunkConfigurationService bearerTrunkConfigurationService;

    @Autowired
    public BearerTrunkConfigurationController(BearerTrunkConfigurationService bearerTrunkConfigurationService) {
        this.bearerTrunkConfigurationService = bearerTrunkConfigurationService;
    }

    @ApiOperation("中继承载配置列表")
    @GetMapping("/list")
    public TableDataInfo<BearerTrunkConfiguration> list(QueryBearerTrunkConfiguration queryBearerTrunkConfiguration,
                                                        Integer pageNum, Integer pageSize) {
        // All conditions added below are joined with AND. A field that ObjectUtils.isEmpty treats
        // as empty (null or an empty string) adds nothing, so an empty query lists every row.
        QueryWrapper<BearerTrunkConfiguration> wrapper = new QueryWrapper<>();
        if (!ObjectUtils.isEmpty(queryBearerTrunkConfiguration.getStartCallsourceno())) {
            // Start and end bounds are inclusive and independent: start 10 with end 20 gives
            // callSourceNo >= 10 AND callSourceNo <= 20, while start 10 alone gives only the lower
            // bound.
            wrapper.ge("callSourceNo", queryBearerTrunkConfiguration.getStartCallsourceno());
        }
        if (!ObjectUtils.isEmpty(queryBearerTrunkConfiguration.getEndCallsourceno())) {
            wrapper.le("callSourceNo", queryBearerTrunkConfiguration.getEndCallsourceno());
        }
        if (!ObjectUtils.isEmpty(queryBearerTrunkConfiguration.getStartOfficeRouteid())) {
            wrapper.ge("office_routeId", queryBearerTrunkConfiguration.getStartOfficeRouteid());
        }
        if (!ObjectUtils.isEmpty(queryBearerTrunkConfiguration.getEndOfficeRouteid())) {
            wrapper.le("office_routeId", queryBearerTrunkConfiguration.getEndOfficeRouteid());
        }
        if (!ObjectUtils.isEmpty(queryBearerTrunkConfiguration.getTheProtocolOrSignalingUsed())) {
            // Protocol and calledprefix must match the stored value exactly, not as a range or
            // prefix.
            wrapper.eq("the_protocol_or_signaling_used", queryBearerTrunkConfiguration.getTheProtocolOrSignalingUsed());
        }
        if (!ObjectUtils.isEmpty(queryBearerTrunkConfiguration.getCalledprefix())) {
            wrapper.eq("calledprefix", queryBearerTrunkConfiguration.getCalledprefix());
        }
        // pageNum and pageSize are unboxed into Page's long constructor, so a request missing
        // either fails before any query runs.
        Page<BearerTrunkConfiguration> page = new Page<>(pageNum, pageSize);
        return this.getDataTable(bearerTrunkConfigurationService.page(page, wrapper));
    }

    @ApiOperation("获取下拉框字典")
    @GetMapping("/init")
    public AjaxResult<Map<String, Object>> init() {
        // Returns whatever map the service's init builds, wrapped as a success result.
        return AjaxResult.success(bearerTrunkConfigurationService.init());
    }

    /**
     * 获取中继承载配置详细信息
     */
    @ApiOperation("获取中继承载配置详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult<BearerTrunkConfiguration> getInfo(@PathVariable("id") Long id) {
        // MyBatis-Plus getById returns null when no row has this id, and that null is passed to
        // success rather than turned into an error.
        return AjaxResult.success(bearerTrunkConfigurationService.getById(id));
    }

    /**
     * 新增中继承载配置
     */
    @ApiOperation("新增中继承载配置")
    @Log(title = "中继承载配置", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody BearerTrunkConfiguration bearerTrunkConfiguration) {
        return toAjax(bearerTrunkConfigurationService.save(bearerTrunkConfiguration));
    }

    /**
     * 修改中继承载配置
     */
    @ApiOperation("修改中继承载配置")
    @Log(title = "中继承载配置", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody BearerTrunkConfiguration bearerTrunkConfiguration) {
        // Calls the service's own updateBearerTrunkConfigurationById instead of the generic
        // updateById used by the sibling controllers, so what an update changes is decided inside
        // that service method.
        return toAjax(bearerTrunkConfigurationService.updateBearerTrunkConfigurationById(bearerTrunkConfiguration));
    }

    /**
     * 删除中继承载配置
     */
    @ApiOperation("删除中继承载配置")
    @Log(title = "中继承载配置", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable Long[] ids) {
        // Spring binds a comma-separated path such as /1,2,3 to the ids array, and Arrays.asList
        // wraps it for a single batch removeByIds call.
        return toAjax(bearerTrunkConfigurationService.removeByIds(Arrays.asList(ids)));
    }
}
