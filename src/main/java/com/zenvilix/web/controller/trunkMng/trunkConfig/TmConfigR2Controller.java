/*
 * Exposes R2 trunk configuration as REST endpoints under /trunkConfig/r2Config. Each handler
 * passes its path variable or JSON body directly to the shared TmConfigR2Service and wraps the
 * outcome in AjaxResult. Reads return the service value inside AjaxResult.success, and writes
 * return an empty success once the service call comes back. Any exception from the service
 * therefore skips the success response and goes to Spring's error handling. Endpoints cover
 * whole-graph data, local records keyed by name, point records keyed by office route id, and four
 * custom signalling lists keyed by local name and deleted by integer ids.
 */
package com.zenvilix.web.controller.trunkMng.trunkConfig;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.r2.TmConfigR2Local;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomLineIssue;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomLineReport;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomRegisterIssue;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomRegisterReport;
import com.zenvilix.system.service.TmConfigR2Service;
import com.zenvilix.system.vo.TmConfigR2PointVO;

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

/**
 * R2中继配置
 */
@Api(tags = "R2中继配置")
@RestController
@RequestMapping("/trunkConfig/r2Config")
public class TmConfigR2Controller extends BaseController {

    @Resource
    private TmConfigR2Service service;

    // -----------------------------------------图数据列表-----------------------------------------
    @GetMapping("/all")
    @ApiOperation(value = "图数据")
    public AjaxResult<Map<String, Object>> all() {
        // The map from service.all() is returned as is, so its keys and values are set only by the
        // service.
        return AjaxResult.success(service.all());
    }

    /**
     * Shares the /all path with the read above; the HTTP method alone decides which handler runs,
     * and success is built only after service.deleteAll() returns without throwing.
     */
    @DeleteMapping("/all")
    @Log(title = "中继配置:R2:删除所有", businessType = BusinessType.DELETE)
    @ApiOperation(value = "删除所有")
    public AjaxResult deleteAll() {
        service.deleteAll();
        return AjaxResult.success();
    }

    // -----------------------------------------本局配置-----------------------------------------

    /**
     * 本局下拉数据
     */
    @GetMapping("/localDict")
    @ApiOperation(value = "本局下拉字典")
    public AjaxResult<List<Map<String, String>>> localDict() {
        // Each map in the list is one dropdown entry whose key names come from the service, not
        // from this controller.
        return AjaxResult.success(service.allLocalName());
    }

    /**
     * 查询本局信息
     *
     * @param name 名称
     */
    @GetMapping("/local/{name}")
    @ApiOperation(value = "本局信息")
    public AjaxResult<TmConfigR2Local> getLocal(@PathVariable String name) {
        // The name is taken from the URL path segment, and whatever getByName returns, null
        // included, is wrapped in a success result without a check here.
        return AjaxResult.success(service.getByName(name));
    }

    /**
     * 保存本局信息
     */
    @PutMapping("/local")
    @Log(title = "中继配置:R2:保存本局信息", businessType = BusinessType.INSERT)
    @ApiOperation(value = "保存本局信息")
    public AjaxResult saveLocal(@RequestBody TmConfigR2Local local) {
        // The whole local record is read from the JSON body; a missing body is rejected by Spring
        // before this line because @RequestBody is required by default.
        service.saveLocal(local);
        return AjaxResult.success();
    }

    /**
     * 删除本局信息
     *
     * @param name 名称
     */
    @DeleteMapping("/local/{name}")
    @Log(title = "中继配置:R2:删除本局信息", businessType = BusinessType.DELETE)
    @ApiOperation(value = "删除本局信息")
    public AjaxResult deleteLocal(@PathVariable String name) {
        // Deletion uses the same name as GET /local/{name}, so a record fetched there can be
        // removed with the identical path.
        service.deleteConfigR2LocalByName(name);
        return AjaxResult.success();
    }

    // -----------------------------------------对局配置-----------------------------------------

    /**
     * 根据局向获取中继配置
     *
     * @param officeRouteId 局向id
     */
    @GetMapping("/point/{officeRouteId}")
    @ApiOperation(value = "对局信息")
    public AjaxResult<TmConfigR2PointVO> getPoint(@PathVariable String officeRouteId) {
        // Keyed by office route id as a string, unlike the bulk point delete below that takes
        // integer ids; the returned VO is passed through unchecked.
        return AjaxResult.success(service.pointConfig(officeRouteId));
    }

    /**
     * 保存对局信息
     *
     * @param pointVO 对局信息
     */
    @PutMapping("/point")
    @Log(title = "中继配置:R2:保存对局信息", businessType = BusinessType.INSERT)
    @ApiOperation(value = "保存对局信息")
    public AjaxResult savePoint(@RequestBody TmConfigR2PointVO pointVO) {
        // The full point VO goes to the service in one call, which decides how its parts are
        // stored.
        service.saveTmConfigR2Point(pointVO);
        return AjaxResult.success();
    }

    /**
     * 删除对局信息
     *
     * @param officeRouteId 局向ID
     */
    @DeleteMapping("/point/{officeRouteId}")
    @Log(title = "中继配置:R2:删除对局信息", businessType = BusinessType.DELETE)
    @ApiOperation(value = "删除对局信息")

    public AjaxResult deletePoint(@PathVariable String officeRouteId) {
        // Calls the String overload of deleteTmConfigR2Point, chosen by Java from the argument
        // type, so this removes by office route id.
        service.deleteTmConfigR2Point(officeRouteId);
        return AjaxResult.success();
    }

    /**
     * Same Java name and log title as the handler above, but mapped to DELETE /point without a
     * path segment and taking ids from the JSON body.
     */
    @DeleteMapping("/point")
    @Log(title = "中继配置:R2:删除对局信息", businessType = BusinessType.DELETE)
    @ApiOperation(value = "删除对局信息")
    public AjaxResult deletePoint(@RequestBody List<Integer> ids) {
        // Here the List<Integer> overload is chosen; a body of [3, 7] sends both ids in one call,
        // and an empty array passes an empty list.
        service.deleteTmConfigR2Point(ids);
        return AjaxResult.success();
    }

    // -----------------------------------------自定义随路配置----------------------

    /**
     * 本局自定义随路记发器信令上报列表
     *
     * @param localName 本局名称
     */
    @ApiOperation(value = "本局自定义随路记发器信令上报列表")
    @GetMapping("/customRegisterReport/{localName}")
    public AjaxResult<List<TmConfigR2LocalCustomRegisterReport>> customRegisterReportList(@PathVariable String localName) {
        // The four custom signalling lists below share one pattern: GET by local name, PUT a whole
        // list, DELETE by integer ids in the body.
        return AjaxResult.success(service.getCustomRegisterReportByName(localName));
    }

    /**
     * 保存本局自定义随路记发器信令上报信息
     */
    @ApiOperation(value = "保存本局自定义随路记发器信令上报信息")
    @Log(title = "中继配置:R2:保存本局自定义随路记发器信令上报信息", businessType = BusinessType.INSERT)
    @PutMapping("/customRegisterReport")
    public AjaxResult saveCustomRegisterReport(@RequestBody List<TmConfigR2LocalCustomRegisterReport> registerReportList) {
        service.saveCustomRegisterReport(registerReportList);
        return AjaxResult.success();
    }

    /**
     * 删除本局自定义随路记发器信令上报信息
     */
    @ApiOperation(value = "删除本局自定义随路记发器信令上报信息")
    @Log(title = "中继配置:R2:删除本局自定义随路记发器信令上报信息", businessType = BusinessType.DELETE)
    @DeleteMapping("/customRegisterReport")
    public AjaxResult deleteCustomRegisterReport(@RequestBody List<Integer> ids) {
        // Expects a JSON array body such as [1, 2] on a DELETE request; without a body the
        // required @RequestBody makes Spring reject the call.
        service.deleteCustomRegisterReport(ids);
        return AjaxResult.success();
    }

    /**
     * 本局自定义随路记发器信令下发列表
     *
     * @param localName 本局名称
     */
    @ApiOperation(value = "本局自定义随路记发器信令下发列表")
    @GetMapping("/customRegisterIssue/{localName}")
    public AjaxResult<List<TmConfigR2LocalCustomRegisterIssue>> customRegisterIssueList(@PathVariable String localName) {
        return AjaxResult.success(service.getCustomRegisterIssueByName(localName));
    }

    /**
     * 保存本局自定义随路记发器信令下发信息
     */
    @ApiOperation(value = "保存本局自定义随路记发器信令下发信息")
    @Log(title = "中继配置:R2:保存本局自定义随路记发器信令下发信息", businessType = BusinessType.INSERT)
    @PutMapping("/customRegisterIssue")
    public AjaxResult saveCustomRegisterIssue(@RequestBody List<TmConfigR2LocalCustomRegisterIssue> registerIssueList) {
        // The whole list is handed over in one call, so any per-item checks or ordering are left
        // to the service.
        service.saveCustomRegisterIssue(registerIssueList);
        return AjaxResult.success();
    }

    /**
     * 删除本局自定义随路记发器信令下发信息
     */
    @ApiOperation(value = "删除本局自定义随路记发器信令下发信息")
    @Log(title = "中继配置:R2:删除本局自定义随路记发器信令下发信息", businessType = BusinessType.DELETE)
    @DeleteMapping("/customRegisterIssue")
    public AjaxResult deleteCustomRegisterIssue(@RequestBody List<Integer> ids) {
        service.deleteCustomRegisterIssue(ids);
        return AjaxResult.success();
    }

    /**
     * 本局自定义随路线路信令上传列表
     *
     * @param localName 本局名称
     */
    @ApiOperation(value = "本局自定义随路线路信令上传列表")
    @GetMapping("/customLineReport/{localName}")
    public AjaxResult<List<TmConfigR2LocalCustomLineReport>> customLineReportList(@PathVariable String localName) {
        // Same lookup shape as the register lists, here for line signalling reports keyed by the
        // local name path segment.
        return AjaxResult.success(service.getCustomLineReportByName(localName));
    }

    /**
     * 保存本局自定义随路线路信令上传信息
     */
    @ApiOperation(value = "保存本局自定义随路线路信令上传信息")
    @Log(title = "中继配置:R2:保存本局自定义随路线路信令上传信息", businessType = BusinessType.INSERT)
    @PutMapping("/customLineReport")
    public AjaxResult saveCustomLineReport(@RequestBody List<TmConfigR2LocalCustomLineReport> lineReportList) {
        service.saveCustomLineReport(lineReportList);
        return AjaxResult.success();
    }

    /**
     * 删除本局自定义随路线路信令上传信息
     */
    @ApiOperation(value = "删除本局自定义随路线路信令上传信息")
    @Log(title = "中继配置:R2:删除本局自定义随路线路信令上传信息", businessType = BusinessType.DELETE)
    @DeleteMapping("/customLineReport")
    public AjaxResult deleteCustomLineReport(@RequestBody List<Integer> ids) {
        service.deleteCustomLineReport(ids);
        return AjaxResult.success();
    }

    /**
     * 本局自定义随路线路信令下发列表
     *
     * @param localName 本局名称
     */
    @ApiOperation(value = "本局自定义随路线路信令下发列表")
    @GetMapping("/customLineIssue/{localName}")
    public AjaxResult<List<TmConfigR2LocalCustomLineIssue>> customLineIssueList(@PathVariable String localName) {
        // Returns the line signalling issue entries for the given local name, passed through
        // unchecked.
        return AjaxResult.success(service.getCustomLineIssueByName(localName));
    }

    /**
     * 保存本局自定义随路线路信令下发信息
     */
    @ApiOperation(value = "保存本局自定义随路线路信令下发信息")
    @Log(title = "中继配置:R2:保存本局自定义随路线路信令下发信息", businessType = BusinessType.INSERT)
    @PutMapping("/customLineIssue")
    public AjaxResult saveCustomLineIssue(@RequestBody List<TmConfigR2LocalCustomLineIssue> lineIssueList) {
        service.saveCustomLineIssue(lineIssueList);
        return AjaxResult.success();
    }

    /**
     * 删除本局自定义随路线路信令下发信息
     */
    @ApiOperation(value = "删除本局自定义随路线路信令下发信息")
    @Log(title = "中继配置:R2:删除本局自定义随路线路信令下发信息", businessType = BusinessType.DELETE)
    @DeleteMapping("/customLineIssue")
    public AjaxResult deleteCustomLineIssue(@RequestBody List<Integer> ids) {
        // Like the other custom deletes, the ids go to the service as one list and success follows
        // only if it returns normally.
        service.deleteCustomLineIssue(ids);
        return AjaxResult.success();
    }
}
