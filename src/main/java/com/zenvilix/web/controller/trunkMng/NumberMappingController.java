/*
 * Offers REST create, read, update, delete and paged search of number mapping rows through
 * NumberMappingService. Search narrows internal_number with two optional bounds that work
 * differently: the start value acts as a prefix match and the end value as an inclusive upper
 * bound. Writes are recorded through the Log annotation and report the service's boolean result
 * through toAjax.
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
import com.zenvilix.system.entity.NumberMapping;
import com.zenvilix.system.model.numberMapping.QueryNumberMapping;
import com.zenvilix.system.service.NumberMappingService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;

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
 * @description 号码映射
 */
@Api(tags = "号码映射")
@RestController
@RequestMapping("/trunkMng/numberMapping")
public class NumberMappingController extends BaseController {

    private final static Logger LOGGER = LoggerFactory.getLogger(NumberMappingController.class);

    private final static Gson GSON = new Gson();

    private final NumberMappingService numberMappingService;

    @Autowired
    public NumberMappingController(NumberMappingService numberMappingService) {
        this.numberMappingService = numberMappingService;
    }

    @ApiOperation("查询号码映射列表")
    @GetMapping("/list")
    public TableDataInfo<NumberMapping> list(QueryNumberMapping queryNumberMapping, Integer pageNum, Integer pageSize) {
        // Both conditions are ANDed, and each applies only when its field is non-empty.
        QueryWrapper<NumberMapping> wrapper = new QueryWrapper<>();
        if (!ObjectUtils.isEmpty(queryNumberMapping.getStartInternalNumber())) {
            // likeRight matches values that begin with the start input, as LIKE 'value%', rather
            // than values at or above it. With start 80 and end 8050, the query keeps rows that
            // begin with 80 and compare no greater than 8050.
            wrapper.likeRight("internal_number", queryNumberMapping.getStartInternalNumber());
        }
        if (!ObjectUtils.isEmpty(queryNumberMapping.getEndInternalNumber())) {
            wrapper.le("internal_number", queryNumberMapping.getEndInternalNumber());
        }
        // pageNum and pageSize must both be given, since they are unboxed into Page's constructor.
        Page<NumberMapping> page = new Page<>(pageNum, pageSize);
        return this.getDataTable(numberMappingService.page(page, wrapper));
    }

    /**
     * 获取号码映射详细信息
     */
    @ApiOperation("获取号码映射详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult<NumberMapping> getInfo(@PathVariable("id") Long id) {
        // getById yields null for an unknown id, and that null is wrapped as success.
        return AjaxResult.success(numberMappingService.getById(id));
    }

    /**
     * 新增号码映射
     */
    @ApiOperation("新增号码映射")
    @Log(title = "号码映射", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody NumberMapping numberMapping) {
        return toAjax(numberMappingService.save(numberMapping));
    }

    /**
     * 修改号码映射
     */
    @ApiOperation("修改号码映射")
    @Log(title = "号码映射", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody NumberMapping numberMapping) {
        // Updates by the entity's primary key; if zero rows are affected, toAjax receives false.
        return toAjax(numberMappingService.updateById(numberMapping));
    }

    /**
     * 删除号码映射
     */
    @ApiOperation("删除号码映射")
    @Log(title = "号码映射", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable Long[] ids) {
        // A path such as /2,3 binds to the ids array, and removeByIds deletes those rows together.
        return toAjax(numberMappingService.removeByIds(Arrays.asList(ids)));
    }

}
