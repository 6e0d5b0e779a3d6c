/*
 * Serves REST endpoints to list, read, create, update and delete failure-processing-index records,
 * with storage handled by the failure-processing-index service. The list endpoint turns optional
 * range and policy filters into a MyBatis-Plus lambda query, sorts it and pages it. Deletion first
 * loads the target rows and turns their index values into strings. It then asks the
 * office-route-selection-code service whether any code still refers to those values, and refuses
 * the whole delete if one does. Both services are constructor-injected into final fields.
 */
package com.zenvilix.web.controller.trunkMng.routeConfig;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.TmFailureProcessingIndex;
import com.zenvilix.system.entity.TmOfficeRouteSelectionCode;
import com.zenvilix.system.model.officeRoute.QueryFailureProcessingIndex;
import com.zenvilix.system.service.ITmFailureProcessingIndexService;
import com.zenvilix.system.service.ITmOfficeRouteSelectionCodeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "失败处理索引")
@RestController
@RequestMapping("/trunkMng/failureIndex")
public class TmFailureProcessingIndexController extends BaseController {
    /**
     * Obtained from the runtime class, so a subclass would log under its own name.
     */
    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    /**
     * Shared Gson instance, used here only to render request objects as JSON inside debug log
     * messages.
     */
    private static final Gson GSON = new Gson();
    private final ITmFailureProcessingIndexService failureProcessingIndexService;
    private final ITmOfficeRouteSelectionCodeService officeRouteSelectionCodeService;

    @Autowired
    public TmFailureProcessingIndexController(
            final ITmFailureProcessingIndexService failureProcessingIndexService,
            final ITmOfficeRouteSelectionCodeService officeRouteSelectionCodeService) {
        this.failureProcessingIndexService = failureProcessingIndexService;
        this.officeRouteSelectionCodeService = officeRouteSelectionCodeService;
    }

    /**
     * Each filter is added only when ObjectUtils.isEmpty says its value is present, so a missing
     * bound leaves that side open. For example, start=10 with end and policy absent gives
     * failureProcessingIndex >= 10 and nothing else. Rows always come back in ascending index
     * order before paging.
     */
    @ApiOperation(value = "查询失败处理索引列表")
    @GetMapping("/list")
    public TableDataInfo<TmFailureProcessingIndex> list(@ApiParam("查询条件") QueryFailureProcessingIndex queryFailureProcessingIndex, @ApiParam("页数") Integer pageNum, @ApiParam("页条数") Integer pageSize) {
        LOGGER.debug("失败处理索引分页查询，pageNum=[{}], pageSize=[{}], queryFailureProcessingIndex=[{}]", pageNum, pageSize, GSON.toJson(queryFailureProcessingIndex));

        LambdaQueryWrapper<TmFailureProcessingIndex> wrapper = new LambdaQueryWrapper<>();
        if (!ObjectUtils.isEmpty(queryFailureProcessingIndex.getStartFailureProcessingIndex())) {
            wrapper.ge(TmFailureProcessingIndex::getFailureProcessingIndex, queryFailureProcessingIndex.getStartFailureProcessingIndex());
        }
        if (!ObjectUtils.isEmpty(queryFailureProcessingIndex.getEndFailureProcessingIndex())) {
            wrapper.le(TmFailureProcessingIndex::getFailureProcessingIndex, queryFailureProcessingIndex.getEndFailureProcessingIndex());
        }
        if (!ObjectUtils.isEmpty(queryFailureProcessingIndex.getReroutingPolicyUponFailure())) {
            wrapper.eq(TmFailureProcessingIndex::getReroutingPolicyUponFailure, queryFailureProcessingIndex.getReroutingPolicyUponFailure());
        }

        wrapper.orderByAsc(TmFailureProcessingIndex::getFailureProcessingIndex);
        // pageNum is the page number and pageSize the row count handed to MyBatis-Plus.
        // getDataTable turns the resulting page into the table response.
        Page<TmFailureProcessingIndex> page = new Page<>(pageNum, pageSize);
        return getDataTable(failureProcessingIndexService.page(page, wrapper));
    }

    /**
     * The map built by the service's init is returned unchanged, wrapped in a success result.
     */
    @ApiOperation(value = "获取局向选择码字典")
    @GetMapping("/init")
    public AjaxResult<Map<String, Object>> init() {
        return AjaxResult.success(failureProcessingIndexService.init());
    }

    /**
     * getById yields null for an unknown id, and that null is still wrapped as a success.
     */
    @ApiOperation(value = "获取失败处理索引详细信息")
    @GetMapping("/{id}")
    public AjaxResult<TmFailureProcessingIndex> getInfo(@ApiParam("失败处理索引Id") @PathVariable("id") Long id) {
        return AjaxResult.success(failureProcessingIndexService.getById(id));
    }

    @ApiOperation(value = "新增失败处理索引")
    @Log(title = "失败处理索引", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@ApiParam("待添加数据") @RequestBody TmFailureProcessingIndex failureProcessingIndex) {
        // The entity is passed to save as received. The boolean that save returns becomes the
        // response through toAjax.
        LOGGER.debug("新增新增局向选择码，获取到参数：createFailureProcessingIndex=[{}]", GSON.toJson(failureProcessingIndex));
        return toAjax(failureProcessingIndexService.save(failureProcessingIndex));
    }

    @ApiOperation(value = "修改失败处理索引")
    @Log(title = "失败处理索引", businessType = BusinessType.UPDATE)
    @PostMapping("/update")
    public AjaxResult edit(@ApiParam("待修改数据") @RequestBody TmFailureProcessingIndex failureProcessingIndex) {
        return toAjax(failureProcessingIndexService.updateById(failureProcessingIndex));
    }

    /**
     * Only ids that match a row are checked. The reference check uses each row's
     * failureProcessingIndex value, not its id, so rows with index 3 and 7 are checked as
     * ["3","7"]. One referencing selection code blocks the whole batch.
     */
    @ApiOperation(value = "删除失败处理索引")
    @Log(title = "失败处理索引", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {

        List<TmFailureProcessingIndex> tmFailureProcessingIndices = failureProcessingIndexService.listByIds(ids);
        if (CollectionUtils.isEmpty(tmFailureProcessingIndices)) {
            // None of the ids exist, so nothing is deleted and success is still reported.
            return toAjax(true);
        }
        List<String> codes = new ArrayList<>();
        tmFailureProcessingIndices.forEach(item -> {
            codes.add(String.valueOf(item.getFailureProcessingIndex()));
        });
        List<TmOfficeRouteSelectionCode> tmOfficeRouteSelectionCodeByIndexs = officeRouteSelectionCodeService.getTmOfficeRouteSelectionCodeByIndex(codes);
        if (CollectionUtils.isNotEmpty(tmOfficeRouteSelectionCodeByIndexs)) {
            // The error text is looked up by message key, so its wording depends on the active
            // locale resources.
            return AjaxResult.error(MessageUtils.message("TmFailureProcessingIndexController.FailureIndex.tip1"));
        }

        // Reached only when no selection code refers to any index. The original id list, including
        // any ids that matched no row, goes to removeByIds.
        return toAjax(failureProcessingIndexService.removeByIds(ids));
    }

}
