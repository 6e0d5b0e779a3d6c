/*
 * Serves paged listing, batch save and batch delete of conditional call-forwarding rules for SIP
 * users under /userMng/sip/callForwardingConditional. The list filters rules by device id, pages
 * them through MyBatis-Plus and converts the page with the base controller's getDataTable. An edit
 * passes the whole list to RecordingDiscUtils for checking before it is written in one batch. Both
 * write paths answer through toAjax, which turns the service's result into the response.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.system.entity.UmSipUserCallForwardCondition;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmSipUserCallForwardConditionService;
import com.zenvilix.system.tool.RecordingDiscUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Sip用户呼叫前转-有条件呼叫前转
 */
@Api(tags = "Sip用户操作及业务配置")
@RestController
@RequestMapping("/userMng/sip")
public class SipUserCallForwardingConditionalController extends BaseController {

    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    private final ISipUserService sipUserService;

    private final IUmSipUserCallForwardConditionService umSipUserCallForwardConditionService;

    @Autowired
    public SipUserCallForwardingConditionalController(ISipUserService sipUserService,
                                                      IUmSipUserCallForwardConditionService umSipUserCallForwardConditionService) {
        this.sipUserService = sipUserService;
        this.umSipUserCallForwardConditionService = umSipUserCallForwardConditionService;

    }

    /**
     * 查询SIP有条件呼叫前转列表
     */
    @GetMapping("/callForwardingConditional/list")
    @ApiOperation("查询SIP有条件呼叫前转列表")
    public TableDataInfo<UmSipUserCallForwardCondition> callForwardingConditionalList(Integer pageNum, Integer pageSize, String deviceId) {
        LOGGER.debug("查询SIP有条件呼叫前转列表分页查询，pageNum=[{}], pageSize=[{}]", pageNum, pageSize);
        LambdaQueryWrapper<UmSipUserCallForwardCondition> wrapper = new LambdaQueryWrapper<>();
		// eq always adds the condition, so when deviceId is absent the filter compares the column
		// to null, which in SQL matches no rows; the list comes back empty rather than unfiltered.
		wrapper.eq(UmSipUserCallForwardCondition::getDeviceId, deviceId);
        // Both paging values must be supplied, because Page takes primitive longs and a null
        // Integer cannot be unboxed. For example, pageNum=2 and pageSize=10 return rows 11 to 20
        // of the device's rules.
        Page<UmSipUserCallForwardCondition> page = new Page<>(pageNum, pageSize);
        return getDataTable(umSipUserCallForwardConditionService.page(page, wrapper));
    }

    /**
     * SIP有条件呼叫前转编辑
     */
    @Log(title = "业务配置:有条件呼叫前转", businessType = BusinessType.UPDATE)
    @PostMapping("/callForwardingConditional/edit")
    @ApiOperation("SIP有条件呼叫前转编辑")
    public AjaxResult callForwardingConditionalEdit(@RequestBody List<UmSipUserCallForwardCondition> list) {
        // A missing or empty body skips validation and the database entirely and answers with
        // toAjax(0).
        if (CollectionUtils.isEmpty(list)) {
            return toAjax(0);
        }
        //有条件呼叫前转条件设置合法性校验
        RecordingDiscUtils.checkConditionalForwarding(list);
        // saveOrUpdateBatch decides each element separately: an entry with no id is inserted, and
        // one whose id already exists is updated. One request can therefore mix new and changed
        // rules.
        return toAjax(umSipUserCallForwardConditionService.saveOrUpdateBatch(list));
    }

    /**
     * SIP有条件呼叫前转删除
     */
    @Log(title = "业务配置:有条件呼叫前转", businessType = BusinessType.DELETE)
    @DeleteMapping("/callForwardingConditional/delete/{ids}")
    @ApiOperation("SIP有条件呼叫前转删除")
    public AjaxResult callForwardingConditionalDelete(@PathVariable List<Long> ids) {
        // Spring splits a comma-separated path segment into the list, so /delete/3,7 yields ids
        // [3, 7].
        if (CollectionUtils.isEmpty(ids)) {
            return toAjax(0);
        }
        // removeByIds issues a single delete covering every given id, and toAjax turns its boolean
        // result into the response.
        return toAjax(umSipUserCallForwardConditionService.removeByIds(ids));
    }
}
