/*
 * Serves a SIP user's change-number setting: reading the user, turning the setting on with a
 * target number, and turning it off. Each endpoint first loads the user by id and returns a bare
 * error if the id or the row is missing. Saving runs in a fixed order: add the change-number
 * business to the stored businesses, ask the conflict chain to approve, check the new number's
 * format, require that number to belong to an existing user, then write three columns through an
 * update wrapper. Closing removes the business flag and sets both change-number columns to null.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.annotation.RepeatSubmit;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.handler.SipUserBusinessConflictResponsibilityChain;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.tool.UserBusinessUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 移机改号
 */
@Api(tags = "移机改号")
@RestController
@RequestMapping("/userMng/sip")
public class SipUserChangeNumberController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SipUserChangeNumberController.class);
    private static final Gson GSON = new Gson();
    /**
     * Matches one to sixteen ASCII digits and nothing else. Sixteen digits stay below
     * Long.MAX_VALUE, which has nineteen, so the Long.parseLong in the save path cannot overflow
     * once this matches.
     */
    private static final Pattern PATTERN = Pattern.compile("^\\d{1,16}$");

    private final ISipUserService iSipUserService;
    private final SipUserBusinessConflictResponsibilityChain sipUserBusinessConflictResponsibilityChain;

    @Autowired
    public SipUserChangeNumberController(ISipUserService iSipUserService,
                                         SipUserBusinessConflictResponsibilityChain sipUserBusinessConflictResponsibilityChain) {
        this.iSipUserService = iSipUserService;
        this.sipUserBusinessConflictResponsibilityChain = sipUserBusinessConflictResponsibilityChain;
    }



    /**
     * 移机改号: 查询用户移机改号配置
     *
     * @param sipUserId
     * @return AjaxResult
     */
    @ApiOperation("查询SIP用户列表")
    @GetMapping("/getChangeNumberConfig/{sipUserId}")
    public AjaxResult<SipUser> getChangeNumberConfig(@PathVariable("sipUserId") Long sipUserId) {
        // For a Long, Spring's ObjectUtils.isEmpty is true only for null. An id of 0 therefore
        // goes on to the lookup and fails there as an unknown user.
        if (ObjectUtils.isEmpty(sipUserId)) {
            LOGGER.error("获取用户移机改号配置，参数不合法，失败");
            return AjaxResult.error();
        }
        SipUser sipUser = iSipUserService.getById(sipUserId);
        if (ObjectUtils.isEmpty(sipUser)) {
            LOGGER.error("获取用户移机改号配置，未查询到用户，失败：sipUserId=[{}]", sipUserId);
            return AjaxResult.error();
        }
        return AjaxResult.success(sipUser);
    }

    /**
     * 移机改号: 保存用户移机改号配置
     *
     * @param sipUser
     */
    @ApiOperation("修改SIP用户")
    @RepeatSubmit
    @Log(title = "业务配置:移机改号", businessType = BusinessType.UPDATE)
    @PostMapping("/saveOrUpdateChangeNumberConfig")
    public AjaxResult saveOrUpdateChangeNumberConfig(@RequestBody SipUser sipUser) {
        // The body must carry the user's id. Its own complexBusiness value is discarded below and
        // replaced by the one stored in the database.
        if (ObjectUtils.isEmpty(sipUser) || ObjectUtils.isEmpty(sipUser.getId())) {
            LOGGER.error("保存用户移机改号配置，参数不合法，失败：sipUser=[{}]", GSON.toJson(sipUser));
            return AjaxResult.error();
        }
        SipUser origin = iSipUserService.getById(sipUser.getId());
        if (ObjectUtils.isEmpty(origin)) {
            LOGGER.error("保存用户移机改号配置，根据ID未查询到用户，失败：sipUser=[{}]", GSON.toJson(sipUser));
            return AjaxResult.error();
        }
        // Adds the change-number flag to the stored businesses first so the conflict chain judges
        // the user as it would look with this business enabled.
        sipUser.setComplexBusiness(origin.getComplexBusiness());
        UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.COMPLEX_CHANGE_NUMBER.getCode(), sipUser);
        // A false result makes the request stop before the number is checked. A user whose
        // businesses conflict therefore gets the conflict message even when the number is also
        // malformed.
        if (!sipUserBusinessConflictResponsibilityChain.handle(sipUser)) {
            LOGGER.error("保存用户移机改号配置，用户业务冲突，失败：sipUser=[{}]", GSON.toJson(sipUser));
            return AjaxResult.error(MessageUtils.message("SipUserChangeNumberController.user.business.conflict.tip1"));
        }
        String changeNumber = sipUser.getChangeNumberNewNumber();
        // Null is tested first because the matcher would throw on it. Example: "8001" passes,
        // while "80-01", an empty string or a seventeen-digit string get the not-a-number message.
        if (changeNumber == null || !PATTERN.matcher(changeNumber).matches()) {
            LOGGER.error("保存用户移机改号配置，号码不是数字，失败：sipUser=[{}]", GSON.toJson(sipUser));
            return AjaxResult.error(MessageUtils.message("SipUserChangeNumberController.user.business.conflict.tip2"));
        }
        QueryWrapper<SipUser> queryWrapper = new QueryWrapper<>();
        // The target is compared as a number, so leading zeros are dropped: "008001" looks up
        // number 8001. Any count above zero is accepted, including a match on the user's own
        // number.
        queryWrapper.eq("number", Long.parseLong(changeNumber));
        long cnt = iSipUserService.count(queryWrapper);
        if (cnt == 0) {
            LOGGER.error("保存用户移机改号配置，移机改号后的号码不存在，失败：sipUser=[{}]", GSON.toJson(sipUser));
            return AjaxResult.error(MessageUtils.message("SipUserChangeNumberController.number.tip1"));
        }
        // 以库中原有的复合业务为基础，再加上移机改号业务
        sipUser.setComplexBusiness(origin.getComplexBusiness());
        UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.COMPLEX_CHANGE_NUMBER.getCode(), sipUser);
        // The update writes only these three columns, so other fields in the body are ignored.
        // change_number_auto_call is stored as received, and a null value writes NULL.
        UpdateWrapper<SipUser> wrapper = new UpdateWrapper<SipUser>();
        wrapper.set("change_number_new_number", sipUser.getChangeNumberNewNumber())
                .set("change_number_auto_call", sipUser.getChangeNumberAutoCall())
                .set("complex_business", sipUser.getComplexBusiness())
                .eq("id", sipUser.getId());
        return toAjax(iSipUserService.update(wrapper));
    }

    /**
     * 移机改号: 关闭用户移机改号业务
     *
     * @param sipUserId
     */
    @ApiOperation("删除SIP用户")
    @RepeatSubmit
    @Log(title = "业务配置:移机改号", businessType = BusinessType.DELETE)
    @DeleteMapping("/closeChangeNumberConfig/{sipUserId}")
    public AjaxResult closeChangeNumberConfig(@PathVariable Long sipUserId) {
        if (ObjectUtils.isEmpty(sipUserId)) {
            LOGGER.error("关闭用户移机改号业务，参数不合法，失败");
            return AjaxResult.error();
        }
        SipUser origin = iSipUserService.getById(sipUserId);
        if (ObjectUtils.isEmpty(origin)) {
            LOGGER.error("关闭用户移机改号业务，根据ID未查询到用户，失败：sipUserId=[{}]", sipUserId);
            return AjaxResult.error();
        }
        // The flag is removed from the loaded entity, and the complex_business set below writes
        // that changed value. Both change-number columns are cleared to null in the same update.
        UserBusinessUtils.delComplexBusiness(SipUserBusinessEnum.COMPLEX_CHANGE_NUMBER.getCode(), origin);
        UpdateWrapper<SipUser> wrapper = new UpdateWrapper<SipUser>();
        wrapper.set("change_number_new_number", null)
                .set("change_number_auto_call", null)
                .set("complex_business", origin.getComplexBusiness())
                .eq("id", origin.getId());
        return toAjax(iSipUserService.update(wrapper));
    }
}
