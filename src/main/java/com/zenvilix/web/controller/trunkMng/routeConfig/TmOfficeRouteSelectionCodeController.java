/*
 * Exposes REST endpoints under /trunkMng/code to page through, read, add, edit and delete office
 * route selection codes, and to fetch their dictionaries. list builds a MyBatis-Plus lambda query
 * from whichever filter fields are filled and always sorts by selection code ascending. remove
 * first loads the codes for the given ids. It refuses with a localized message while any office
 * route or failure processing index still uses one of them, so a code can be deleted only once
 * nothing references it.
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
import com.zenvilix.system.entity.TmOfficeRoute;
import com.zenvilix.system.entity.TmOfficeRouteSelectionCode;
import com.zenvilix.system.model.officeRoute.QueryOfficeRouteSelecttionCode;
import com.zenvilix.system.service.ITmFailureProcessingIndexService;
import com.zenvilix.system.service.ITmOfficeRouteSelectionCodeService;
import com.zenvilix.system.service.ITmOfficeRouteService;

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

/**
 * @Description 局向选择码管理
 */
@Api(tags = "局向选择码")
@RestController
@RequestMapping("/trunkMng/code")
public class TmOfficeRouteSelectionCodeController extends BaseController {

    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    /**
     * Gson instances are thread-safe, so one static instance serves every request; it is used only
     * to render the add payload for the debug log.
     */
    private final static Gson GSON = new Gson();

    private final ITmOfficeRouteSelectionCodeService officeRouteSelectionCodeService;

    /**
     * Used only in remove, to find office routes that still use a selection code.
     */
    private final ITmOfficeRouteService officeRouteService;

    /**
     * Used only in remove, to find failure processing index rows that still use a selection code.
     */
    private final ITmFailureProcessingIndexService failureProcessingIndexService;

    @Autowired
    public TmOfficeRouteSelectionCodeController(ITmOfficeRouteSelectionCodeService officeRouteSelectionCodeService,
                                                ITmOfficeRouteService officeRouteService,
                                                ITmFailureProcessingIndexService failureProcessingIndexService) {

        this.officeRouteSelectionCodeService = officeRouteSelectionCodeService;
        this.officeRouteService = officeRouteService;
        this.failureProcessingIndexService = failureProcessingIndexService;
    }

    /**
     * 查询局向选择码列表
     * @param queryParams 查询条件
     * @param pageNum 页数
     * @param pageSize 页条数
     * @return .
     */
    @ApiOperation("查询局向选择码列表")
    @GetMapping("/list")
    public TableDataInfo<TmOfficeRouteSelectionCode> list(@ApiParam("查询条件") QueryOfficeRouteSelecttionCode queryParams,
                                                          @ApiParam("查询条件") Integer pageNum,
                                                          @ApiParam("查询条件") Integer pageSize) {

        LambdaQueryWrapper<TmOfficeRouteSelectionCode> wrapper = new LambdaQueryWrapper<>();
        // ObjectUtils.isEmpty treats null and empty strings as absent, so each blank filter adds
        // no condition and an empty query lists every code. Both bounds are inclusive: a start of
        // 10 and an end of 20 keep codes 10 through 20, and either bound alone leaves the other
        // side open.
        if (!ObjectUtils.isEmpty(queryParams.getStartOfficeRouteSelectionCode())) {
            wrapper.ge(TmOfficeRouteSelectionCode::getOfficeRouteSelectionCode, queryParams.getStartOfficeRouteSelectionCode());
        }
        if (!ObjectUtils.isEmpty(queryParams.getEndOfficeRouteSelectionCode())) {
            wrapper.le(TmOfficeRouteSelectionCode::getOfficeRouteSelectionCode, queryParams.getEndOfficeRouteSelectionCode());
        }
        // Tone and policy filters are exact matches, ANDed with the range.
        if (!ObjectUtils.isEmpty(queryParams.getTwoStageDialingTone())) {
            wrapper.eq(TmOfficeRouteSelectionCode::getTwoStageDialingTone, queryParams.getTwoStageDialingTone());
        }
        if (!ObjectUtils.isEmpty(queryParams.getPolicy())) {
            wrapper.eq(TmOfficeRouteSelectionCode::getPolicy, queryParams.getPolicy());
        }
        wrapper.orderByAsc(TmOfficeRouteSelectionCode::getOfficeRouteSelectionCode);
        Page<TmOfficeRouteSelectionCode> page = newPage(pageNum, pageSize);
        return getDataTable(officeRouteSelectionCodeService.page(page, wrapper));
    }

    /**
     * 获取局向选择码字典
     * @return 局向选择码字典
     */
    @ApiOperation("获取局向选择码字典")
    @GetMapping("/init")
    public AjaxResult<Map<String, Object>> init() {

        // The dictionaries come entirely from the service's init map, which is returned as is.
        return AjaxResult.success(officeRouteSelectionCodeService.init());
    }

    /**
     * 获取局向选择码详细信息
     * @param id 局向选择码ID
     * @return .
     */
    @ApiOperation("获取局向选择码详细信息")
    @GetMapping(value = {"/{id}"})
    public AjaxResult<TmOfficeRouteSelectionCode> getInfo(@ApiParam("局向选择码ID") @PathVariable("id") Long id){

        // MyBatis-Plus getById yields null for an unknown id, and that null is sent as the success
        // payload.
        return AjaxResult.success(officeRouteSelectionCodeService.getById(id));
    }

    /**
     * 新增局向选择码
     * @param officeRouteSelectionCode 待保存数据
     * @return .
     */
    @ApiOperation("新增局向选择码")
    @Log(title = "局向选择码", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@ApiParam("待保存数据") @RequestBody TmOfficeRouteSelectionCode officeRouteSelectionCode) {
        // GSON.toJson runs before the logger call, so the entity is serialized even when debug
        // logging is off.
        LOGGER.debug("新增新增局向选择码，获取到参数：officeRouteSelectionCode=[{}]", GSON.toJson(officeRouteSelectionCode));
        return toAjax(officeRouteSelectionCodeService.save(officeRouteSelectionCode));
    }

    /**
     * 修改局向选择码
     * @param officeRouteSelectionCode 待修改数据
     * @return .
     */
    @ApiOperation("修改局向选择码")
    @Log(title = "局向选择码", businessType = BusinessType.UPDATE)
    @PostMapping("/update")
    public AjaxResult edit(@ApiParam("待修改数据") @RequestBody TmOfficeRouteSelectionCode officeRouteSelectionCode) {
        // MyBatis-Plus saveOrUpdate inserts when the id is null or matches no row and updates
        // otherwise, so this endpoint can also create a code.
        return toAjax(officeRouteSelectionCodeService.saveOrUpdate(officeRouteSelectionCode));
    }

    /**
     * 删除局向选择码
     * @param ids 待删除局向选择码ID
     * @return .
     */
    @ApiOperation("删除局向选择码")
    @Log(title = "局向选择码", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {
        // Ids that match no row are dropped here. If none match, nothing is checked or deleted and
        // success is returned.
        List<TmOfficeRouteSelectionCode> tmOfficeRouteSelectionCodes = officeRouteSelectionCodeService.listByIds(ids);
        if (CollectionUtils.isEmpty(tmOfficeRouteSelectionCodes)) {
            return toAjax(true);
        }
        List<String> codes = new ArrayList<>();
        // Codes are passed to both reference lookups as strings made with String.valueOf.
        tmOfficeRouteSelectionCodes.forEach(
                item -> codes.add(String.valueOf(item.getOfficeRouteSelectionCode()))
        );
        // 查询局向选择码是否被局向引用
        List<TmOfficeRoute> tmOfficeRoutes = officeRouteService.getTmOfficeRouteByCode(codes);
        // The route check runs first, so a code used by both a route and a failure index gets the
        // route message.
        if (CollectionUtils.isNotEmpty(tmOfficeRoutes)) {

            return AjaxResult.error(MessageUtils.message("TmOfficeRouteSelectionCodeController.SelectionCode.tip1"));
        }
        // 查询局向选择码是否被失败处理索引引用
        List<TmFailureProcessingIndex> tmFailureProcessingIndexs = failureProcessingIndexService.getTmFailureProcessingIndexByCode(codes);
        if (CollectionUtils.isNotEmpty(tmFailureProcessingIndexs)) {
            return AjaxResult.error(MessageUtils.message("TmOfficeRouteSelectionCodeController.SelectionCode.tip2"));
        }
        // Deletion uses the original ids, including any that matched no row in the lookup above.
        return toAjax(officeRouteSelectionCodeService.removeByIds(ids));
    }
}
