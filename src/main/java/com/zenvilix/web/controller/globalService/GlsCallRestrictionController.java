/*
 * Maintains number call-restriction records through paged range queries, lookup by id, creation,
 * update, deletion by ids and a count by restriction type. Listing and counting build MyBatis-Plus
 * conditions in this controller. Creation passes the restriction type from the path to
 * IGlsCallRestrictionService and returns the service's AjaxResult as it is. The other writes
 * report only the service's boolean result through toAjax.
 */
package com.zenvilix.web.controller.globalService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.GlsCallRestriction;
import com.zenvilix.system.enums.GlsCallRestrictionRestrictionTypeEnum;
import com.zenvilix.system.model.QueryGlsCallRestriction;
import com.zenvilix.system.service.IGlsCallRestrictionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "号码限呼")
@RestController
@RequestMapping("/glsCallRestriction")
public class GlsCallRestrictionController extends BaseController {

    /**
     * Set once through the constructor injection below.
     */
    private final IGlsCallRestrictionService glsCallRestrictionService;

    @Autowired
    public GlsCallRestrictionController(IGlsCallRestrictionService glsCallRestrictionService) {
        this.glsCallRestrictionService = glsCallRestrictionService;
    }

    @ApiOperation("查询号码限呼列表")
    @GetMapping(value = "/list")
    public TableDataInfo list(@ApiParam("页数") Integer pageNum,
                              @ApiParam("页条数") Integer pageSize,
                              @ApiParam("查询条件") QueryGlsCallRestriction queryParams) {
        //按号码范围查询
        LambdaQueryWrapper<GlsCallRestriction> wrapper = new LambdaQueryWrapper<>();
        // Both bounds are optional and inclusive: start 1000 with end 1999 keeps accounts 1000
        // through 1999. A start alone keeps everything from that account upward, and with neither
        // bound all records are returned.
        if (!ObjectUtils.isEmpty(queryParams.getStartAccount())) {
            wrapper.ge(GlsCallRestriction::getAccount, queryParams.getStartAccount());
        }
        if (!ObjectUtils.isEmpty(queryParams.getEndAccount())) {
            wrapper.le(GlsCallRestriction::getAccount, queryParams.getEndAccount());
        }
        // pageNum is the current page and pageSize the number of records per page.
        Page<GlsCallRestriction> page = new Page<>(pageNum, pageSize);
        return getDataTable(glsCallRestrictionService.page(page, wrapper));
    }

    @ApiOperation("获取号码限呼详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult getInfo(@ApiParam("号码限呼ID") @PathVariable("id") Long id) {
        // The result of getById is wrapped directly, with no existence check here.
        return AjaxResult.success(glsCallRestrictionService.getById(id));
    }

    @ApiOperation("新增号码限呼")
    @Log(title = "号码限呼", businessType = BusinessType.INSERT)
    @PreAuthorize("@ss.hasPermi('userMng:globalService:callRestriction:add')")
    @PostMapping(value = "/{restrictionType}")
    public AjaxResult add(@ApiParam("限制类型") @PathVariable GlsCallRestrictionRestrictionTypeEnum restrictionType,
                          @ApiParam("待保存数据") @RequestBody GlsCallRestriction glsCallRestriction) {
        // The restriction type comes from the URL path, and the service decides whether the record
        // is inserted or updated.
        return glsCallRestrictionService.saveOrUpdateCallRestriction(restrictionType, glsCallRestriction);
    }

    @ApiOperation("修改号码限呼")
    @Log(title = "号码限呼", businessType = BusinessType.UPDATE)
    @PreAuthorize("@ss.hasPermi('userMng:globalService:callRestriction:edit')")
    @PostMapping()
    public AjaxResult edit(@ApiParam("待修改数据")@RequestBody GlsCallRestriction glsCallRestriction) {
        // No restriction type is taken from the path here; the row to change is matched by the id
        // in the body.
        return toAjax(glsCallRestrictionService.updateById(glsCallRestriction));
    }

    @ApiOperation("删除号码限呼")
    @Log(title = "号码限呼", businessType = BusinessType.DELETE)
    @PreAuthorize("@ss.hasPermi('userMng:globalService:callRestriction:remove')")
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {
        // The path holds comma-separated ids, such as /1,2,3; an empty list gets a bare error
        // instead of a delete call.
        if (CollectionUtils.isEmpty(ids)) {
            return AjaxResult.error();
        }
        return toAjax(glsCallRestrictionService.removeByIds(ids));
    }

    @ApiOperation("查询限呼类型信息")
    @GetMapping(value = "/getCount")
    public AjaxResult getCount(@ApiParam("限呼类型") GlsCallRestrictionRestrictionTypeEnum restrictionType) {
        LambdaQueryWrapper<GlsCallRestriction> queryWrapper = new LambdaQueryWrapper<>();
        // Counts the records whose restriction type differs from the given one, that is, records
        // of every other type.
        queryWrapper.ne(GlsCallRestriction::getRestrictionType, restrictionType);
        return AjaxResult.success(glsCallRestrictionService.count(queryWrapper));
    }
}
