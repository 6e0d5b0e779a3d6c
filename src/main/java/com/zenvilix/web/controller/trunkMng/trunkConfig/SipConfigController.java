/*
 * Exposes REST endpoints for SIP trunk configuration: paging, a detail view, dropdown data for the
 * office route, insert, update, delete, peer-domain options and direct-media data. Every handler
 * delegates to ITmConfigSipService. The detail view and both dropdown endpoints share the
 * service's init(officeRouteId) call, which returns a map. The detail view then adds the SIP
 * record itself to that map.
 */
package com.zenvilix.web.controller.trunkMng.trunkConfig;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.TmConfigSip;
import com.zenvilix.system.service.ITmConfigSipService;
import com.zenvilix.system.vo.DirectMediaVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * SIP中继配置 前端控制器
 * </p>
 *
 */
@Api(tags = "SIP中继配置")
@RestController
@RequestMapping("/trunkConfig/sipConfig")
public class SipConfigController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SipConfigController.class);

    private final ITmConfigSipService iTmConfigSipService;

    @Autowired
    public SipConfigController(ITmConfigSipService iTmConfigSipService) {
        this.iTmConfigSipService = iTmConfigSipService;
    }

    /**
     * 分页显示SIP配置数据
     *
     * @param pageNum  页数
     * @param pageSize 页条数
     */
    @ApiOperation("查询SIP配置列表")
    @GetMapping("/list")
    public AjaxResult<Map<String, Object>> list(Integer pageNum, Integer pageSize) {
        // The service's queryByPage returns a map instead of the Page object, and that map becomes
        // the response data.
        Page<TmConfigSip> page = new Page<>(pageNum, pageSize);
        return AjaxResult.success(iTmConfigSipService.queryByPage(page));
    }

    /**
     * 查询SIP配置详细信息
     */
    @ApiOperation("获取SIP配置详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult<Map<String, Object>> getInfo(@PathVariable("id") Integer id) {
        // The record is loaded first because its office route id is the argument init needs to
        // build the dropdown data.
        TmConfigSip configSip = iTmConfigSipService.getById(id);
        Map<String, Object> res = iTmConfigSipService.init(configSip.getOfficeRouteId());
        // The record is stored in the map that init returned, under the key "sipConfig", so that
        // map must accept new entries.
        res.put("sipConfig", configSip);
        LOGGER.debug("获取SIP配置信息：[{}]", res);
        return AjaxResult.success(res);
    }

    /**
     * 页面初始化
     */
    @ApiOperation("局向下拉字典")
    @GetMapping("/init")
    public AjaxResult<Map<String, Object>> init() {
        // The plain init endpoint always passes null as the office route id.
        return AjaxResult.success(iTmConfigSipService.init(null));
    }

    @ApiOperation("局向下拉字典包括自身")
    @GetMapping("/initContainSelf")
    public AjaxResult<Map<String, Object>> initContainSelf(@RequestParam(required = false) String officeRouteId) {
        // With officeRouteId omitted (it is optional), this passes null and gives the same result
        // as /init. With a value such as "12", that id is handed to init.
        return AjaxResult.success(iTmConfigSipService.init(officeRouteId));
    }

    /**
     * 新增SIP配置
     */
    @ApiOperation("新增SIP配置")
    @Log(title = "中继配置:SIP", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody TmConfigSip tmConfigSip) {
        // toAjax maps the boolean returned by save into the response.
        return toAjax(iTmConfigSipService.save(tmConfigSip));
    }

    /**
     * 修改SIP配置
     */
    @ApiOperation("修改SIP配置")
    @Log(title = "中继配置:SIP", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody TmConfigSip tmConfigSip) {
        return toAjax(iTmConfigSipService.updateById(tmConfigSip));
    }

    /**
     * 删除SIP配置
     */
    @ApiOperation("删除SIP配置")
    @Log(title = "中继配置:SIP", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable List<Long> ids) {
        // A path like /3,5,9 is bound by Spring's conversion into the list [3, 5, 9].
        return toAjax(iTmConfigSipService.removeByIds(ids));
    }

    @ApiOperation("中继用户组域名下拉字典")
    @GetMapping("/peerDomains")
    public AjaxResult getTrunkPeerDomains(String mode) {
        // mode is passed unchanged to the service, and the dropdown's content depends on the
        // service's handling of it.
        return AjaxResult.success(iTmConfigSipService.getTrunkPeerDomains(mode));
    }

    @ApiOperation("Sip Trunk DirectMedia")
    @GetMapping("/directMedia")
    public AjaxResult<DirectMediaVo> directMedia() {
        // Takes no parameters and returns the DirectMediaVo built by the service.
        return AjaxResult.success(iTmConfigSipService.directMedia());
    }

}
