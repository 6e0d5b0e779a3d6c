/*
 * Exposes REST endpoints for PRA and QSIG trunk configuration. list builds a TmConfigPraQsigVo
 * from the rows matching a type and an office route, plus three expert lookups for that route.
 * praQsigList, save, delete and deleteByOfficeRouteId each call one matching service method and
 * wrap its result with AjaxResult.success.
 */
package com.zenvilix.web.controller.trunkMng.trunkConfig;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.TmConfigPraQsig;
import com.zenvilix.system.service.TmConfigPraQsigService;
import com.zenvilix.system.vo.TmConfigPraQsigVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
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
 *  PRA、QSIG中继配置 前端控制器
 * </p>

 */
@Api(tags = "PRA、QSIG中继配置")
@RestController
@RequestMapping("/trunkConfig/praQsigConfig")
public class TmConfigPraQsigController extends BaseController {

    private final TmConfigPraQsigService configPraQsigService;

    /**
     * Spring injects the PRA/QSIG service through this constructor.
     */
    @Autowired
    public TmConfigPraQsigController(TmConfigPraQsigService configPraQsigService) {
        this.configPraQsigService = configPraQsigService;
    }

    /**
     * Both path values are required equality filters, so only rows matching the given type and
     * office route are returned.
     */
    @ApiOperation("PRA、QSIG中继配置列表")
    @PostMapping("/list/{type}/{officeRouteId}")
    public AjaxResult<TmConfigPraQsigVo> list(@PathVariable String type, @PathVariable String officeRouteId) {
        LambdaQueryWrapper<TmConfigPraQsig> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(TmConfigPraQsig::getType, type);
        wrapper.eq(TmConfigPraQsig::getOfficeRouteId, officeRouteId);
        List<TmConfigPraQsig> list = configPraQsigService.list(wrapper);
        // The three expert lookups use the keys "inTrunk", "outTrunk" and "bothTrunk" for the same
        // office route and go into the constructor in that order. They run even when no rows
        // match.
        TmConfigPraQsigVo qsigVo = new TmConfigPraQsigVo(list, configPraQsigService.getExpert(officeRouteId,"inTrunk"), configPraQsigService.getExpert(officeRouteId,"outTrunk"),configPraQsigService.getExpert(officeRouteId,"bothTrunk"));
        // The call limits, early media and fake-bell settings are copied from the first row only,
        // so these fields on the view object reflect that row. With no rows they stay as the
        // constructor left them.
        if (CollectionUtils.isNotEmpty(list)){
            TmConfigPraQsig tmConfigPraQsig = list.get(0);
            qsigVo.setMaxRestrictedCalls(tmConfigPraQsig.getMaxRestrictedCalls());
            qsigVo.setMaxOutRestrictedCalls(tmConfigPraQsig.getMaxOutRestrictedCalls());
            qsigVo.setEarlyMedia(tmConfigPraQsig.getEarlyMedia());
            qsigVo.setPlayFakeBell(tmConfigPraQsig.getPlayFakeBell());
        }

        return AjaxResult.success(qsigVo);
    }

    @ApiOperation("PRA、QSIG中继配置图数据")
    @GetMapping("/praQsigList/{type}")
    public AjaxResult<Map<String, Object>> praQsigList(@PathVariable String type) {
        // Chart data is selected by type alone, with no office route filter.
        return AjaxResult.success(configPraQsigService.praQsigList(type));
    }

    @ApiOperation("PRA、QSIG中继配置保存")
    @Log(title = "中继配置:PRA、QSIG", businessType = BusinessType.INSERT)
    @PutMapping
    public AjaxResult save(@RequestBody TmConfigPraQsigVo vo) {
        // The whole view object goes to the service's own save(vo), so the rows and settings are
        // saved together there.
        return AjaxResult.success(configPraQsigService.save(vo));
    }

    @ApiOperation("PRA、QSIG中继配置删除")
    @Log(title = "中继配置:PRA、QSIG", businessType = BusinessType.DELETE)
    @DeleteMapping
    public AjaxResult delete(@RequestBody List<Long> ids) {
        // Unlike the id deletes in the other controllers, the ids come from a JSON array in the
        // body, such as [1, 2], not from the path.
        return AjaxResult.success(configPraQsigService.delete(ids));
    }

    @ApiOperation("根据局向号删除PRA、QSIG中继配置")
    @Log(title = "中继配置:PRA、QSIG", businessType = BusinessType.DELETE)
    @DeleteMapping("/deleteByOfficeRouteId/{officeRouteId}")
    public AjaxResult deleteByOfficeRouteId(@PathVariable String officeRouteId) {
        // Removes configuration by office route number instead of by row id, so one call covers
        // every row of that route that the service matches.
        return AjaxResult.success(configPraQsigService.deleteByOfficeRouteId(officeRouteId));
    }

}
