/*
 * Lists, deletes and adds static routes under /systemMng/deviceMng, sharing that base path with
 * the domain mapping and bill server controllers on distinct sub-paths. Each handler delegates to
 * StaticRouteService. The list follows the inherited startPage and getDataTable pattern. Delete
 * and save convert the service's result with toAjax, unlike the domain mapping endpoints, which
 * return the service's AjaxResult directly.
 */
package com.zenvilix.web.controller.systemMng.deviceMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.model.StaticRoute;
import com.zenvilix.system.service.StaticRouteService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "静态路由")
@RestController
@RequestMapping("/systemMng/deviceMng")
public class StaticRouteController extends BaseController {
    /**
     * Field-injected; the handlers rely on Spring having set it.
     */
    @Autowired
    private StaticRouteService staticRouteService;

    /**
     * 获取静态路由列表
     *
     * @return 静态路由列表
     */
    @ApiOperation("获取静态路由列表")
    @GetMapping("/staticRouteList")
    public TableDataInfo<StaticRoute> getStaticRouteList() {
        // Paging is prepared by the inherited startPage right before the service returns the route
        // list, which getDataTable then wraps.
        startPage();
        List<StaticRoute> staticRouteList = staticRouteService.getStaticRouteList();
        return getDataTable(staticRouteList);
    }

    /**
     * 删除静态路由
     *
     * @param ip 静态路由
     * @return 删除是否成功
     */
    @ApiOperation("删除静态路由")
    @Log(title = "删除静态路由", businessType = BusinessType.DELETE)
    @DeleteMapping("/deleteStaticRoute/{ip}")
    public AjaxResult deleteStaticRoute(@PathVariable String ip) {
        // A route is identified by the ip path segment alone, so deletion targets whatever route
        // the service matches to that address.
        return toAjax(staticRouteService.deleteStaticRoute(ip));
    }

    /**
     * 新增静态路由
     *
     * @param staticRoute 静态路由
     * @return 是否新增成功
     */
    @ApiOperation("新增静态路由")
    @Log(title = "新增静态路由", businessType = BusinessType.INSERT)
    @PostMapping("/saveStaticRoute")
    public AjaxResult saveStaticRoute(@RequestBody StaticRoute staticRoute) {
        return toAjax(staticRouteService.saveStaticRoute(staticRoute));
    }


}
