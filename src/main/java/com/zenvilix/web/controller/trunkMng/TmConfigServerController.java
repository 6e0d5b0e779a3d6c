/*
 * Serves the HTTP endpoints for server-side SIP trunk accounts. Unlike the prefix controllers, it
 * builds no query conditions here: the list handler passes the bound entity and a page to the
 * service's getList, which decides the filtering. Create and update both call
 * saveOrUpdateTmConfigSipServer. The choice between insert and update therefore rests with the
 * service and the request body, not with which endpoint is hit. Lookup and delete wrap whatever
 * the service returns in a success result.
 */
package com.zenvilix.web.controller.trunkMng;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.TmConfigSipServer;
import com.zenvilix.system.service.ITmConfigSipServerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
 * sip通话配置服务端账号表 前端控制器
 * </p>
 */
@Api("sip中继服务端账号")
@RestController
@RequestMapping("/trunkConfig/sipConfigServer")
public class TmConfigServerController extends BaseController {

    private final ITmConfigSipServerService tmConfigSipServerService;

    @Autowired
    public TmConfigServerController(ITmConfigSipServerService tmConfigSipServerService) {
        this.tmConfigSipServerService = tmConfigSipServerService;
    }

    @ApiOperation(value = "查询服务端SIP中继用户列表")
    @GetMapping(value = "/list")
    public TableDataInfo<TmConfigSipServer> list(TmConfigSipServer tmConfigSipServer, Integer pageNum, Integer pageSize) {
        // Both paging numbers must be supplied, as they are unboxed into Page's long arguments.
        // The bound entity acts only as a filter that the service interprets.
        Page<TmConfigSipServer> page = new Page<>(pageNum, pageSize);
        return getDataTable(tmConfigSipServerService.getList(tmConfigSipServer, page));
    }

    @ApiOperation(value = "新增服务端SIP中继用户")
    @PostMapping("/saveSipServer")
    @Log(title = "新增服务端SIP中继用户", businessType = BusinessType.INSERT)
    public AjaxResult saveSipServer(@RequestBody TmConfigSipServer tmConfigSipServer) {
        // Uses the same service method as updateSipServer, and its outcome becomes the response
        // code through toAjax.
        return toAjax(tmConfigSipServerService.saveOrUpdateTmConfigSipServer(tmConfigSipServer));
    }

    @ApiOperation(value = "修改服务端SIP中继用户")
    @PutMapping("/updateSipServer")
    @Log(title = "修改服务端SIP中继用户", businessType = BusinessType.UPDATE)
    public AjaxResult updateSipServer(@RequestBody TmConfigSipServer tmConfigSipServer) {
        return toAjax(tmConfigSipServerService.saveOrUpdateTmConfigSipServer(tmConfigSipServer));
    }

    @ApiOperation(value = "获取服务端SIP中继用户")
    @GetMapping(value = "/getTmConfigServer/{id}")
    public AjaxResult getTmConfigServer(@PathVariable("id") Long id) {
        // Whatever the service returns, null included, becomes the data of a success result.
        return AjaxResult.success(tmConfigSipServerService.getTmConfigServerById(id));
    }

    @ApiOperation(value = "删除服务端SIP中继用户")
    @DeleteMapping(value = "/deleteTmConfigServer/{id}")
    @Log(title = "删除服务端SIP中继用户", businessType = BusinessType.DELETE)
    public AjaxResult deleteTmConfigServer(@PathVariable("id") Long id) {
        // The delete outcome goes into the data of a success result instead of through toAjax, so
        // the response code alone does not show whether a row was removed.
        return AjaxResult.success(tmConfigSipServerService.deleteTmConfigServerById(id));
    }


}
