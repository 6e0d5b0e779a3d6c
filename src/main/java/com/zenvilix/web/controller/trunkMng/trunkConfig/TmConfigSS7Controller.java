/*
 * Exposes SS7 trunk configuration under /trunkConfig/ss7Config, passing each path variable, query
 * parameter or JSON body directly to the shared TmConfigSS7Service and wrapping the outcome in
 * AjaxResult. Local and point records are addressed by a string index in the path, and trunk
 * configuration by the owning point's index. E1 trunk and MTP link rows are deleted by integer ids
 * in the body. Bulk delete and expert save answer with operateSuccess and the rest with success;
 * any service exception skips the response and goes to Spring's error handling.
 */
package com.zenvilix.web.controller.trunkMng.trunkConfig;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.ss7.TmConfigSS7Local;
import com.zenvilix.system.entity.ss7.TmConfigSS7Point;
import com.zenvilix.system.service.TmConfigSS7Service;
import com.zenvilix.system.vo.TmConfigSS7ExpertVO;
import com.zenvilix.system.vo.TmConfigSS7VO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "SS7中继配置")
@RestController
@RequestMapping("/trunkConfig/ss7Config")
public class TmConfigSS7Controller {

    /**
     * Single injected service; the controller holds no other state and does no validation of its
     * own.
     */
    @Resource
    private TmConfigSS7Service service;

    // ------------------------------------------ 图数据区域 --------------------------------------------
    @GetMapping("/all")
    @ApiOperation(value = "图数据")
    public AjaxResult<Map<String, Object>> all() {
        return AjaxResult.success(service.all());
    }

    @DeleteMapping("/all")
    @Log(title = "中继配置:SS7:删除所有", businessType = BusinessType.DELETE)
    @ApiOperation(value = "删除所有")
    public AjaxResult deleteAll() {
        service.deleteAll();
        // Answers through AjaxResult.operateSuccess rather than success, as saveExpert does.
        return AjaxResult.operateSuccess();
    }


    // ------------------------------------------ 本局区域 ----------------------------------------------

    /**
     * 查询本局下拉数据
     */
    @GetMapping("/localDict")
    @ApiOperation(value = "本局下拉字典")
    public AjaxResult<List<Map<String, String>>> localDict() {
        return AjaxResult.success(service.allLocalName());
    }

    /**
     * 查询对局下拉数据
     */
    @GetMapping("/pointDict")
    @ApiOperation(value = "对局下拉字典")
    public AjaxResult<List<Map<String, String>>> pointDict() {
        // Built like localDict but from allPointName; the map keys are set by the service.
        return AjaxResult.success(service.allPointName());
    }

    /**
     * 获取本局信息
     *
     * @param index 索引
     */
    @GetMapping("/local/{index}")
    @ApiOperation(value = "本局信息")
    public AjaxResult<TmConfigSS7Local> getLocal(@PathVariable String index) {
        // The index stays a String from the path, and any parsing or lookup failure is left to the
        // service.
        return AjaxResult.success(service.getLocal(index));
    }

    /**
     * 保存本局信息
     *
     * @param local 本局信息
     */
    @PutMapping("/local")
    @ApiOperation(value = "保存本局信息")
    public AjaxResult saveLocal(@RequestBody TmConfigSS7Local local) {
        service.saveLocal(local);
        return AjaxResult.success();
    }

    /**
     * 删除本局信息
     *
     * @param index 索引
     */
    @DeleteMapping("/local/{index}")
    @Log(title = "中继配置:SS7:删除本局信息", businessType = BusinessType.DELETE)
    @ApiOperation(value = "删除本局信息")
    public AjaxResult deleteLocal(@PathVariable String index) {
        // The second argument is always false from this endpoint, so the service's behaviour for
        // true is never reached through this controller.
        service.deleteLocal(index, false);
        return AjaxResult.success();
    }

    // ------------------------------------------ 对局配置 -----------------------------------------------

    /**
     * 根据索引获取对局信息
     *
     * @param index 索引
     */
    @GetMapping("/point/{index}")
    @ApiOperation(value = "对局信息")
    public AjaxResult<TmConfigSS7Point> getPoint(@PathVariable String index) {
        // Looks up one point by its string index; the result, null included, is wrapped without a
        // check.
        return AjaxResult.success(service.getPoint(index));
    }

    /**
     * 保存对局信息
     *
     * @param point 对局信息
     */
    @PutMapping("/point")
    @Log(title = "中继配置:SS7:保存对局信息", businessType = BusinessType.INSERT)
    @ApiOperation(value = "保存对局信息")
    public AjaxResult savePoint(@RequestBody TmConfigSS7Point point) {
        service.savePoint(point);
        return AjaxResult.success();
    }

    /**
     * 删除对局信息
     *
     * @param index 索引
     */
    @DeleteMapping("/point/{index}")
    @Log(title = "中继配置:SS7:删除对局信息", businessType = BusinessType.DELETE)
    @ApiOperation(value = "删除对局信息")
    public AjaxResult deletePoint(@PathVariable String index) {
        // Removes by the same string index that GET /point/{index} uses.
        service.deletePoint(index);
        return AjaxResult.success();
    }


    // ------------------------------------------ 中继配置区域 -------------------------------------------

    /**
     * 根据对局索引查询中继配置
     *
     * @param pointIndex 对局索引
     */
    @GetMapping("/trunk/{pointIndex}")
    @ApiOperation(value = "中继配置列表")
    public AjaxResult<TmConfigSS7VO> list(@PathVariable String pointIndex) {
        // Takes the point index rather than a trunk id and returns a single TmConfigSS7VO, not a
        // list, despite the method name.
        return AjaxResult.success(service.list(pointIndex));
    }

    /**
     * 保存中继配置
     *
     * @param ss7VO 中继配置信息
     */
    @PutMapping("/trunk")
    @Log(title = "中继配置:SS7:保存中继配置", businessType = BusinessType.INSERT)
    @ApiOperation(value = "保存中继配置")
    public AjaxResult saveTrunk(@RequestBody TmConfigSS7VO ss7VO) {
        service.saveTrunk(ss7VO);
        return AjaxResult.success();
    }

    /**
     * 删除E1中继配置
     *
     * @param ids E1中继配置id列表
     */
    @DeleteMapping("/trunk")
    @Log(title = "中继配置:SS7:删除E1中继配置", businessType = BusinessType.DELETE)
    @ApiOperation(value = "删除E1中继配置")
    public AjaxResult deleteTrunk(@RequestBody List<Integer> ids) {
        // Ids arrive as a JSON array body on DELETE, for example [5, 6], and reach the service as
        // one list.
        service.deleteTrunk(ids);
        return AjaxResult.success();
    }

    /**
     * 删除MTP链路配置数据
     */
    @DeleteMapping("/mtp")
    @Log(title = "中继配置:SS7:删除MTP链路配置", businessType = BusinessType.DELETE)
    @ApiOperation(value = "删除MTP链路配置")
    public AjaxResult deleteMtp(@RequestBody List<Integer> ids) {
        // Same body format as deleteTrunk but sent to /mtp, so the path alone decides which kind
        // of rows the ids refer to.
        service.deleteMtp(ids);
        return AjaxResult.success();
    }


    /**
     * 根据局向id和信令类型查询高级配置信息
     */
    @GetMapping("/expert")
    @ApiOperation(value = "高级配置")
    public AjaxResult<TmConfigSS7ExpertVO> expert(String officeRouteId,String signallingType) {
        // With no annotation, Spring binds these two simple parameters from the query string names
        // officeRouteId and signallingType as optional, so a missing one arrives as null.
        return AjaxResult.success(service.expert(officeRouteId,signallingType));
    }

    /**
     * 保存高级配置
     */
    @PutMapping("/expert")
    @Log(title = "中继配置:SS7:保存高级配置", businessType = BusinessType.INSERT)
    @ApiOperation(value = "保存高级配置")
    public AjaxResult saveExpert(@RequestBody TmConfigSS7ExpertVO expertVO) {
        service.saveExpert(expertVO);
        // The expert VO is saved in one call and answered with operateSuccess, matching deleteAll.
        return AjaxResult.operateSuccess();
    }
}
