/*
 * Serves REST endpoints for the trunk-based call time limit records attached to a SIP user's
 * device ID, plus a dropdown of the available call time limit indexes. Listing and the dropdown
 * only read. Edit and delete also keep the SIP user's COMPLEX_TRUNK_BASED_CALL_TIME_LIMIT
 * complex-business flag in step with the records: edit adds the flag, and delete removes it when
 * the delete covers as many IDs as the device has records. Each write endpoint runs in one
 * transaction that rolls back on any exception, so the user update and the record writes commit or
 * fail together.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.system.entity.CallTimeLimitIndex;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmSipUserTrunkBasedCallLimitRel;
import com.zenvilix.system.service.CallTimeLimitIndexService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmSipUserTrunkBasedCallLimitRelService;
import com.zenvilix.system.tool.UserBusinessUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "Sip用户操作及业务配置")
@RestController
@RequestMapping("/userMng/sip")
public class SipUserTrunkBasedCallLimitRelController extends BaseController {
    private final Logger LOGGER = LoggerFactory.getLogger(getClass());
    private final ISipUserService iSipUserService;

    private final CallTimeLimitIndexService callTimeLimitIndexService;
    private final IUmSipUserTrunkBasedCallLimitRelService umSipUserTrunkBasedCallLimitRelService;

    @Autowired
    public SipUserTrunkBasedCallLimitRelController(ISipUserService iSipUserService, CallTimeLimitIndexService callTimeLimitIndexService, IUmSipUserTrunkBasedCallLimitRelService umSipUserTrunkBasedCallLimitRelService) {
        this.iSipUserService = iSipUserService;
        this.callTimeLimitIndexService = callTimeLimitIndexService;
        this.umSipUserTrunkBasedCallLimitRelService = umSipUserTrunkBasedCallLimitRelService;
    }

    @ApiOperation("查询SIP中继呼叫限时列表")
    @GetMapping("/trunkBasedCallLimitRel/list")
    public AjaxResult<List<UmSipUserTrunkBasedCallLimitRel>> trunkBasedCallLimitRelList(String deviceId) {
        LOGGER.debug("查询SIP中继呼叫限时列表，deviceId=[{}]",deviceId);
        LambdaQueryWrapper<UmSipUserTrunkBasedCallLimitRel> wrapper = new LambdaQueryWrapper<>();
        // Matches only records whose device ID equals the query parameter, so each device's limits
        // are listed separately.
        wrapper.eq(UmSipUserTrunkBasedCallLimitRel::getDeviceId, deviceId);
        return AjaxResult.success(umSipUserTrunkBasedCallLimitRelService.list(wrapper));

    }

    @ApiOperation("查询SIP中继呼叫限时索引下拉框")
    @GetMapping("/trunkBasedCallLimitRel/getTimeIndexDropdown")
    public AjaxResult trunkBasedCallLimitRelGetTimeIndexDropdown() {
        LOGGER.debug("查询SIP中继呼叫限时索引下拉框");
        List<CallTimeLimitIndex> list = callTimeLimitIndexService.list();
        List<Map<String, Object>> res = new ArrayList<>();
        // Builds one map per CallTimeLimitIndex row, in the order the service returns them, with
        // dictValue/dictLabel for the dropdown and the raw fields for callers that need them.
        list.forEach(item -> {
            Map<String, Object> map = new HashMap<>(2);
            map.put("dictValue", item.getCallTimeLimitIndex());
            String identify = item.getCallTimeLimitIdentifier();
            // An empty or null identifier becomes "" so the label reads like "3()" for index 3
            // rather than "3(null)".
            if (ObjectUtils.isEmpty(identify)) {
                identify = "";
            }
            map.put("dictLabel", item.getCallTimeLimitIndex() + "(" + identify + ")");
            map.put("callTimeLimitIndex",item.getCallTimeLimitIndex());
            map.put("callTimeLimitIdentifier",item.getCallTimeLimitIdentifier());
            map.put("officeRouteId",item.getOfficeRouteId());
            map.put("time",item.getTime());
            res.add(map);
        });
        return AjaxResult.success(res);
    }

    @ApiOperation("SIP中继呼叫限时编辑")
    @Log(title = "业务配置:中继呼叫限时索引", businessType = BusinessType.UPDATE)
    @PostMapping("/trunkBasedCallLimitRel/edit")
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult trunkBasedCallLimitRelEdit(@RequestBody List<UmSipUserTrunkBasedCallLimitRel> params) {
        // An empty or missing body returns a failure result before any user lookup or write.
        if (CollectionUtils.isEmpty(params)) {
            return toAjax(false);
        }
        // The user is found from the first record's device ID only; the other records' device IDs
        // are not read here.
        String deviceId = params.get(0).getDeviceId();
        SipUser sipUser = iSipUserService.getSipUserByDeviceId(deviceId);
        if (ObjectUtils.isEmpty(sipUser)) {
            LOGGER.error("SIP中继呼叫限时编辑，根据记录中的号码，未查询到用户：deviceId=[{}]",deviceId);
            return toAjax(false);
        }
        // Adds the flag to the in-memory user, and updateById then persists it. If the batch save
        // below throws, the transaction also undoes this user update.
        UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.COMPLEX_TRUNK_BASED_CALL_TIME_LIMIT.getCode(), sipUser);
        iSipUserService.updateById(sipUser);
        // saveOrUpdateBatch updates records that carry an existing primary key and inserts the
        // rest, so one request can mix new and changed limits.
        return toAjax(umSipUserTrunkBasedCallLimitRelService.saveOrUpdateBatch(params));
    }

    @ApiOperation("SIP中继呼叫限时删除")
    @Log(title = "业务配置:中继呼叫限时索引", businessType = BusinessType.DELETE)
    @DeleteMapping("/trunkBasedCallLimitRel/delete/{deviceId}/{ids}")
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult trunkBasedCallLimitRelDelete(@PathVariable("deviceId") String deviceId, @PathVariable Long[] ids) {
        // No IDs gives a failure result with nothing changed.
        if (ArrayUtils.isEmpty(ids)) {
            return toAjax(0);
        }
        LambdaQueryWrapper<UmSipUserTrunkBasedCallLimitRel> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(UmSipUserTrunkBasedCallLimitRel::getDeviceId, deviceId);
        // Counts the device's current records to compare with how many IDs this request deletes.
        long cnt = umSipUserTrunkBasedCallLimitRelService.count(wrapper);
        // 若全部删除完，则删除复合业务
        if (cnt == ids.length) {
            SipUser sipUser = iSipUserService.getSipUserByDeviceId(deviceId);
            if(ObjectUtils.isEmpty(sipUser)) {
                LOGGER.error("SIP中继呼叫限时编辑，根据记录中的号码，未查询到用户：deviceId=[{}]",deviceId);
                // Returns before removeByIds, so no records are deleted when the user is missing.
                return toAjax(false);
            }
            UserBusinessUtils.delComplexBusiness(SipUserBusinessEnum.COMPLEX_TRUNK_BASED_CALL_TIME_LIMIT.getCode(), sipUser);
            iSipUserService.updateById(sipUser);
        }
        // Deletion uses the ID list alone. The deviceId path value only drives the count and the
        // flag handling above.
        return toAjax(umSipUserTrunkBasedCallLimitRelService.removeByIds(Arrays.asList(ids)));
    }
}
