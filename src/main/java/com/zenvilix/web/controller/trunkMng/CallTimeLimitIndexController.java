/*
 * Provides REST create, read, update, delete and paged search for call time limit index records,
 * leaving storage to CallTimeLimitIndexService. Search builds a MyBatis-Plus QueryWrapper from
 * whichever query fields are non-empty. A start and end value bound call_time_limit_index
 * inclusively, while office route id and identifier must match exactly. Writes carry the Log
 * annotation and hand the service's boolean result to toAjax, and updates use the generic
 * updateById keyed on the entity's id.
 */
package com.zenvilix.web.controller.trunkMng;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.CallTimeLimitIndex;
import com.zenvilix.system.model.callTimeLimitIndex.QueryCallTimeLimitIndex;
import com.zenvilix.system.service.CallTimeLimitIndexService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "中继呼叫限时索引")
@RestController
@RequestMapping("/trunkMng/callTimeLimitIndex")
public class CallTimeLimitIndexController extends BaseController {

    private final CallTimeLimitIndexService callTimeLimitIndexService;

    @Autowired
    public CallTimeLimitIndexController(CallTimeLimitIndexService callTimeLimitIndexService) {
        this.callTimeLimitIndexService = callTimeLimitIndexService;
    }

    @ApiOperation("查询中继呼叫限时索引列表")
    @GetMapping("/list")
    public TableDataInfo<CallTimeLimitIndex> list(QueryCallTimeLimitIndex queryCallTimeLimitIndex, Integer pageNum, Integer pageSize) {
        // Every added condition is ANDed and empty filter fields are skipped, so with none set the
        // page covers all rows.
        QueryWrapper<CallTimeLimitIndex> wrapper = new QueryWrapper<>();
        if (!ObjectUtils.isEmpty(queryCallTimeLimitIndex.getStartCallTimeLimitIndex())) {
            // For example, start 5 with end 8 keeps indexes 5 through 8, and start equal to end,
            // say 5 and 5, selects only index 5.
            wrapper.ge("call_time_limit_index", queryCallTimeLimitIndex.getStartCallTimeLimitIndex());
        }
        if (!ObjectUtils.isEmpty(queryCallTimeLimitIndex.getEndCallTimeLimitIndex())) {
            wrapper.le("call_time_limit_index", queryCallTimeLimitIndex.getEndCallTimeLimitIndex());
        }
        if (!ObjectUtils.isEmpty(queryCallTimeLimitIndex.getOfficeRouteId())) {
            // office_route_id and call_time_limit_identifier use equality, not ranges.
            wrapper.eq("office_route_id", queryCallTimeLimitIndex.getOfficeRouteId());
        }
        if (!ObjectUtils.isEmpty(queryCallTimeLimitIndex.getCallTimeLimitIdentifier())) {
            wrapper.eq("call_time_limit_identifier", queryCallTimeLimitIndex.getCallTimeLimitIdentifier());
        }
        // Both paging parameters are unboxed into the Page constructor, so omitting either fails
        // the request before the service is called.
        Page<CallTimeLimitIndex> page = new Page<>(pageNum, pageSize);
        return getDataTable(callTimeLimitIndexService.page(page, wrapper));
    }

    @ApiOperation("获取局向号下拉框字典")
    @GetMapping("/init")
    public AjaxResult<Map<String, Object>> init() {
        // The map comes straight from the service's init and is wrapped as success.
        return AjaxResult.success(callTimeLimitIndexService.init());
    }


    /**
     * 获取中继呼叫限时索引详细信息
     */
    @ApiOperation("获取中继呼叫限时索引详细信息")
    @GetMapping(value = "/{id}")
    public AjaxResult<CallTimeLimitIndex> getInfo(@PathVariable("id") Long id) {
        // A missing id makes getById return null, which is still wrapped as success.
        return AjaxResult.success(callTimeLimitIndexService.getById(id));
    }

    /**
     * 新增中继呼叫限时索引
     */
    @ApiOperation("新增中继呼叫限时索引")
    @Log(title = "中继呼叫限时索引", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@RequestBody CallTimeLimitIndex callTimeLimitIndex) {
        return toAjax(callTimeLimitIndexService.save(callTimeLimitIndex));
    }

    /**
     * 修改中继呼叫限时索引
     */
    @ApiOperation("修改中继呼叫限时索引")
    @Log(title = "中继呼叫限时索引", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody CallTimeLimitIndex callTimeLimitIndex) {
        // updateById updates the row whose primary key equals the entity's id. With no matching
        // row the service returns false, and toAjax receives that false.
        return toAjax(callTimeLimitIndexService.updateById(callTimeLimitIndex));
    }

    /**
     * 删除中继呼叫限时索引
     */
    @ApiOperation("删除中继呼叫限时索引")
    @Log(title = "中继呼叫限时索引", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable Long[] ids) {
        // Path ids such as /4,7 arrive as a Long array and are deleted in one removeByIds batch.
        return toAjax(callTimeLimitIndexService.removeByIds(Arrays.asList(ids)));
    }
}
