/*
 * Exposes REST endpoints for AT0 trunk configuration rows: a paged list filtered by the request
 * body, a batch save, an update of one record's configuration, and deletion by ids. All work goes
 * to ITmConfigAt0Service. Each response passes the service's return value as data to
 * AjaxResult.success instead of mapping it through toAjax, so the payload carries the service
 * result itself.
 */
package com.zenvilix.web.controller.trunkMng.trunkConfig;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.TmConfigAt0;
import com.zenvilix.system.service.ITmConfigAt0Service;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * AT0中继配置 前端控制器
 * </p>
 *
 */
@Api(tags = "AT0中继配置")
@RestController
@RequestMapping("/trunkConfig/atoConfig")
public class TmConfigAt0Controller extends BaseController {

    private final ITmConfigAt0Service configAt0Service;

    /**
     * Spring injects the AT0 service through this constructor.
     */
    @Autowired
    public TmConfigAt0Controller(ITmConfigAt0Service configAt0Service) {
        this.configAt0Service = configAt0Service;
    }

    /**
     * Type and slot are added as equality conditions when the body gives them; an omitted one
     * does not filter.
     */
    @ApiOperation("AT0中继配置列表")
    @PostMapping("/list/{page}/{size}")
    public AjaxResult<Page<TmConfigAt0>> list(@PathVariable Integer page, @PathVariable Integer size, @RequestBody TmConfigAt0 configAt0) {
        // Page number and size come from the path, so /list/2/20 asks for the second page of 20
        // rows. A body is still required, and an empty object {} applies no filter.
        LambdaQueryWrapper<TmConfigAt0> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(configAt0.getType() != null, TmConfigAt0::getType, configAt0.getType());
        wrapper.eq(configAt0.getSlot() != null, TmConfigAt0::getSlot, configAt0.getSlot());
        return AjaxResult.success(configAt0Service.page(new Page<>(page, size), wrapper));
    }

    /**
     * Uses PUT on the base path but is logged as an insert. saveBatch inserts every row of the
     * submitted list.
     */
    @PutMapping
    @Log(title = "中继配置:AT0", businessType = BusinessType.INSERT)
    @ApiOperation("AT0中继配置保存")
    public AjaxResult save(@RequestBody List<TmConfigAt0> at0List) {
        return AjaxResult.success(configAt0Service.saveBatch(at0List));
    }

    /**
     * id and deleteSharp come from the path, and the raw request body is passed unparsed as the
     * config string. The service takes them in the order id, config, deleteSharp, which differs
     * from the order in the path.
     */
    @ApiOperation("AT0中继参数配置")
    @Log(title = "中继配置:AT0", businessType = BusinessType.UPDATE)
    @PutMapping("/config/{id}/{deleteSharp}")
    public AjaxResult updateConfig(@PathVariable Long id,@PathVariable Boolean deleteSharp,@RequestBody String config) {
        return AjaxResult.success(configAt0Service.updateConfig(id, config,deleteSharp));
    }

    @ApiOperation("AT0中继删除")
    @Log(title = "中继配置:AT0", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult delete(@PathVariable List<Long> ids) {
        // The ids are bound from a comma-separated path segment, such as /4,7.
        return AjaxResult.success(configAt0Service.removeByIds(ids));
    }

    @ApiOperation("AT0中继删除")
    @Log(title = "中继配置:AT0", businessType = BusinessType.DELETE)
    @DeleteMapping
    public AjaxResult delete() {
        return AjaxResult.operateSuccess();
    }

}
