/*
 * Serves REST endpoints for number-change-index records: a filtered, ascending, paged list; lookup
 * by id; create; update; and a guarded delete. Deletion loads the target rows and collects their
 * number-change-index values as strings. It then queries six kinds of dependent configuration in a
 * fixed order: caller prefix, caller/called prefix routing, callee prefix, group, bearer trunk and
 * failure processing index. The first kind that still refers to any value stops the delete with
 * its own message. Only when all six lookups return empty lists are the ids removed. All seven
 * services are constructor-injected into final fields and used only by the delete path, apart from
 * the number-change-index service itself.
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
import com.zenvilix.system.entity.BearerTrunkConfiguration;
import com.zenvilix.system.entity.TmCalleePrefixConfiguration;
import com.zenvilix.system.entity.TmCallerCalledPrefixRoutingConf;
import com.zenvilix.system.entity.TmCallerPrefixConfiguration;
import com.zenvilix.system.entity.TmFailureProcessingIndex;
import com.zenvilix.system.entity.TmGroupConfig;
import com.zenvilix.system.entity.TmNumberChangeIndex;
import com.zenvilix.system.model.officeRoute.QueryNumberChangeIndex;
import com.zenvilix.system.service.BearerTrunkConfigurationService;
import com.zenvilix.system.service.ITmCalleePrefixConfigurationService;
import com.zenvilix.system.service.ITmCallerCalledPrefixRoutingConfService;
import com.zenvilix.system.service.ITmCallerPrefixConfigurationService;
import com.zenvilix.system.service.ITmFailureProcessingIndexService;
import com.zenvilix.system.service.ITmGroupConfigService;
import com.zenvilix.system.service.ITmNumberChangeIndexService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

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

@Api(tags = "号码变换索引")
@RestController
@RequestMapping("/trunkMng/numberChangeIndex")
public class TmNumberChangeIndexController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(TmNumberChangeIndexController.class);
    private static final Gson GSON = new Gson();
    private final ITmNumberChangeIndexService numberChangeIndexService;
    private final ITmCallerPrefixConfigurationService tmCallerPrefixConfigurationService;
    /**
     * Used during delete to find caller/called prefix routing entries that name one of the
     * indexes.
     */
    private final ITmCallerCalledPrefixRoutingConfService tmCallerCalledPredixRoutingConfService;
    private final ITmCalleePrefixConfigurationService calleePrefixConfigurationService;
    private final ITmGroupConfigService tmGroupConfigService;
    private final BearerTrunkConfigurationService bearerTrunkConfigurationService;
    /**
     * Used here only to find failure processing indexes that point at a number change index,
     * because those also block deletion.
     */
    private final ITmFailureProcessingIndexService failureProcessingIndexService;

    @Autowired
    public TmNumberChangeIndexController(
            final ITmNumberChangeIndexService numberChangeIndexService,
            final ITmCallerPrefixConfigurationService tmCallerPrefixConfigurationService,
            final ITmCallerCalledPrefixRoutingConfService tmCallerCalledPredixRoutingConfService,
            final ITmCalleePrefixConfigurationService calleePrefixConfigurationService,
            final ITmGroupConfigService tmGroupConfigService,
            final BearerTrunkConfigurationService bearerTrunkConfigurationService,
            final ITmFailureProcessingIndexService failureProcessingIndexService) {
        this.numberChangeIndexService = numberChangeIndexService;
        this.tmCallerPrefixConfigurationService = tmCallerPrefixConfigurationService;
        this.tmCallerCalledPredixRoutingConfService = tmCallerCalledPredixRoutingConfService;
        this.calleePrefixConfigurationService = calleePrefixConfigurationService;
        this.tmGroupConfigService = tmGroupConfigService;
        this.bearerTrunkConfigurationService = bearerTrunkConfigurationService;
        this.failureProcessingIndexService = failureProcessingIndexService;
    }

    /**
     * Follows the same filter rule as the other list endpoints: a filter applies only when its
     * value is non-empty. For example, end=20 with start and changeType absent gives
     * numberChangeIndex <= 20. changeType, when given, must match exactly. Sorting by index is
     * always applied before paging.
     */
    @ApiOperation(value = "查询号码变换索引列表")
    @GetMapping("/list")
    public TableDataInfo<TmNumberChangeIndex> list(@ApiParam("查询条件") QueryNumberChangeIndex queryNumberChangeIndex, @ApiParam("页数") Integer pageNum, @ApiParam("页条数") Integer pageSize) {
        LambdaQueryWrapper<TmNumberChangeIndex> wrapper = new LambdaQueryWrapper<>();
        if (!ObjectUtils.isEmpty(queryNumberChangeIndex.getStartNumberChangeIndex())) {
            wrapper.ge(TmNumberChangeIndex::getNumberChangeIndex, queryNumberChangeIndex.getStartNumberChangeIndex());
        }
        if (!ObjectUtils.isEmpty(queryNumberChangeIndex.getEndNumberChangeIndex())) {
            wrapper.le(TmNumberChangeIndex::getNumberChangeIndex, queryNumberChangeIndex.getEndNumberChangeIndex());
        }
        if (!ObjectUtils.isEmpty(queryNumberChangeIndex.getChangeType())) {
            wrapper.eq(TmNumberChangeIndex::getChangeType, queryNumberChangeIndex.getChangeType());
        }
        wrapper.orderByAsc(TmNumberChangeIndex::getNumberChangeIndex);
        // 设置分页查询条件
        Page<TmNumberChangeIndex> page = newPage(pageNum, pageSize);
        return getDataTable(numberChangeIndexService.page(page, wrapper));
    }

    @ApiOperation(value = "获取号码变换索引详细信息")
    @GetMapping("/{id}")
    public AjaxResult<TmNumberChangeIndex> getInfo(@ApiParam("号码变换索引ID") @PathVariable("id") Long id) {
        // An id with no row gives a null payload inside a success result.
        return AjaxResult.success(numberChangeIndexService.getById(id));
    }

    @ApiOperation(value = "新增号码变换索引")
    @Log(title = "号码变换索引", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@ApiParam("待保存数据") @RequestBody TmNumberChangeIndex numberChangeIndex) {
        // No checks run here before save; its boolean result is mapped to the response by toAjax.
        return toAjax(numberChangeIndexService.save(numberChangeIndex));
    }

    @ApiOperation(value = "修改号码变换索引")
    @Log(title = "号码变换索引", businessType = BusinessType.UPDATE)
    @PostMapping("/update")
    public AjaxResult edit(@ApiParam("待修改数据") @RequestBody TmNumberChangeIndex numberChangeIndex) {
        // updateById matches the row by the entity's primary key, and its result is reported
        // through toAjax.
        return toAjax(numberChangeIndexService.updateById(numberChangeIndex));
    }

    @ApiOperation(value = "删除号码变换索引")
    @Log(title = "号码变换索引", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {
        // Ids without a row are simply dropped. If none match, success is returned and no
        // dependency checks run.
        List<TmNumberChangeIndex> tmNumberChangeIndices = numberChangeIndexService.listByIds(ids);
        if (CollectionUtils.isEmpty(tmNumberChangeIndices)) {
            return toAjax(true);
        }
        // Other tables refer to the index value, not the primary id, so the values are collected
        // as strings. A row with index 12 contributes "12".
        List<String> indexs = new ArrayList<>();
        tmNumberChangeIndices.forEach(item -> {
            indexs.add(String.valueOf(item.getNumberChangeIndex()));
        });
        // The checks short-circuit in this order. If both a caller prefix and a group config use
        // "12", only the tip1 message is returned, because this check runs first.
        List<TmCallerPrefixConfiguration> tmCallerPrefixConfigurations = tmCallerPrefixConfigurationService.getTmCallerPrefixConfigurationByNumberChangeIndex(indexs);
        if (CollectionUtils.isNotEmpty(tmCallerPrefixConfigurations)) {
            return AjaxResult.error(MessageUtils.message("TmNumberChangeIndexController.number.index.tip1"));
        }

        List<TmCallerCalledPrefixRoutingConf> tmCallerCalledPrefixRoutingConfs = tmCallerCalledPredixRoutingConfService.getTmCallerCalledPrefixRoutingConfByNumberChangeIndex(indexs);
        if (CollectionUtils.isNotEmpty(tmCallerCalledPrefixRoutingConfs)) {
            // Each blocking kind has its own message key, tip1 through tip6, so the client can
            // tell which kind of configuration still uses the index.
            return AjaxResult.error(MessageUtils.message("TmNumberChangeIndexController.number.index.tip2"));
        }

        List<TmCalleePrefixConfiguration> tmCalleePrefixConfigurations = calleePrefixConfigurationService.getTmCalleePrefixConfigurationByNumberChangeIndex(indexs);
        if (CollectionUtils.isNotEmpty(tmCalleePrefixConfigurations)) {
            return AjaxResult.error(MessageUtils.message("TmNumberChangeIndexController.number.index.tip3"));
        }

        List<TmGroupConfig> tmGroupConfigs = tmGroupConfigService.getTmGroupConfigByNumberChangeIndex(indexs);
        if (CollectionUtils.isNotEmpty(tmGroupConfigs)) {
            return AjaxResult.error(MessageUtils.message("TmNumberChangeIndexController.number.index.tip4"));
        }

        // Bearer trunk configurations are checked after groups. A match here means every earlier
        // lookup was empty.
        List<BearerTrunkConfiguration> bearerTrunkConfigurations = bearerTrunkConfigurationService.getBearerTrunkConfigurationByNumberChangeIndex(indexs);
        if (CollectionUtils.isNotEmpty(bearerTrunkConfigurations)) {
            return AjaxResult.error(MessageUtils.message("TmNumberChangeIndexController.number.index.tip5"));
        }

        // The last guard: a failure processing index that refers to one of these number change
        // indexes also blocks the delete.
        List<TmFailureProcessingIndex> tmFailureProcessingIndexs = failureProcessingIndexService.getTmFailureProcessingIndexByNumberChangeIndex(indexs);
        if (CollectionUtils.isNotEmpty(tmFailureProcessingIndexs)) {
            return AjaxResult.error(MessageUtils.message("TmNumberChangeIndexController.number.index.tip6"));
        }

        // Runs only after all six lookups return empty lists. The original ids, including any that
        // matched no row, are passed to removeByIds.
        return toAjax(numberChangeIndexService.removeByIds(ids));
    }

}
