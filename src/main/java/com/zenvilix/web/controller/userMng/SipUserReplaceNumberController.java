/*
 * Manages a SIP user's replace-number service through three REST endpoints under /userMng/sip: one
 * reads the stored user, one enables or updates the service, and one closes it. The two write
 * endpoints load the stored user by ID first. They build complexBusiness from the stored value,
 * adding or removing the replace-number code through UserBusinessUtils. When a replaceOld number
 * is involved, that number is also written into the BLF group, MLA and hunt-group-member rows that
 * match the stored deviceId. Both write endpoints run in one transaction that rolls back on any
 * exception, so an exception in a later update undoes the earlier ones.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.annotation.RepeatSubmit;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.GsBlfGroup;
import com.zenvilix.system.entity.GsHuntGroupMember;
import com.zenvilix.system.entity.GsMla;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.handler.SipUserBusinessConflictResponsibilityChain;
import com.zenvilix.system.service.GsMlaService;
import com.zenvilix.system.service.IEndpointsService;
import com.zenvilix.system.service.IGsBlfGroupService;
import com.zenvilix.system.service.IGsHuntGroupMemberService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.tool.UserBusinessUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "同机改号")
@RestController
@RequestMapping("/userMng/sip")
public class SipUserReplaceNumberController extends BaseController {
    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());

    /**
     * Shared Gson instance, used here only to turn request bodies into log text.
     */
    private static final Gson GSON = new Gson();

    private final ISipUserService iSipUserService;
    private final IGsBlfGroupService gsBlfGroupService;
    private final GsMlaService gsMlaService;
    private final IGsHuntGroupMemberService gsHuntGroupMemberService;
    /**
     * Judges whether a user's set of businesses can coexist; a false result from handle stops the
     * save before anything is written.
     */
    private final SipUserBusinessConflictResponsibilityChain sipUserBusinessConflictResponsibilityChain;
    private final IEndpointsService iEndpointsService;

    @Autowired
    public SipUserReplaceNumberController(ISipUserService iSipUserService, IEndpointsService iEndpointsService,
                                          SipUserBusinessConflictResponsibilityChain sipUserBusinessConflictResponsibilityChain,
                                          IGsBlfGroupService gsBlfGroupService,
                                          GsMlaService gsMlaService, IGsHuntGroupMemberService gsHuntGroupMemberService) {
        this.iSipUserService = iSipUserService;
        this.sipUserBusinessConflictResponsibilityChain = sipUserBusinessConflictResponsibilityChain;
        this.iEndpointsService = iEndpointsService;
        this.gsBlfGroupService = gsBlfGroupService;
        this.gsMlaService = gsMlaService;
        this.gsHuntGroupMemberService = gsHuntGroupMemberService;
    }

    /**
     * 查询同机改号，对应的Number号
     *
     * @param sipUserId sip用户ID
     * @return 用户信息
     */
    @ApiOperation(value = "获取用户同机改号配置")
    @GetMapping("/getReplaceNumberConfig/{sipUserId}")
    public AjaxResult<SipUser> getReplaceNumberConfig(@PathVariable("sipUserId") Long sipUserId) {
        // For a Long, ObjectUtils.isEmpty is true only for null, so zero or negative IDs pass this
        // check and fall through to the lookup.
        if (ObjectUtils.isEmpty(sipUserId)) {
            LOGGER.error("获取用户同机改号配置，参数不合法，失败");
            return AjaxResult.error();
        }
        // 根据ID去获取-用户
        SipUser sipUser = iSipUserService.getById(sipUserId);
        // A missing user gets the same bare error as a missing ID, with no message key.
        if (ObjectUtils.isEmpty(sipUser)) {
            LOGGER.error("获取用户同机改号配置，未查询到用户，失败：sipUserId=[{}]", sipUserId);
            return AjaxResult.error();
        }

        // The whole entity is returned, including replaceOldNumber, replaceOldLongNumber and
        // replaceNumberAutoCall, which are the fields the save endpoint accepts.
        return AjaxResult.success(sipUser);
    }

    /**
     * 保存/更新同机改号配置
     * <p>
     * 若用户存在业务冲突或新号码不唯一，则不允许开启同机改号业务
     *
     * @param sipUser 用户信息
     * @return 保存/更新结果
     */
    @ApiOperation(value = "保存用户同机改号配置")
    @RepeatSubmit
    @Log(title = "业务配置:同机改号", businessType = BusinessType.UPDATE)
    @PostMapping("/saveOrUpdateReplaceNumberConfig")
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult saveOrUpdateReplaceNumberConfig(@RequestBody SipUser sipUser) {
        // Only the ID is required; the number and replace fields are taken from the body as sent.
        if (ObjectUtils.isEmpty(sipUser) || ObjectUtils.isEmpty(sipUser.getId())) {
            LOGGER.error("保存用户同机改号配置，参数不合法，失败：sipUser=[{}]", GSON.toJson(sipUser));
            return AjaxResult.error();
        }
        // The stored row, not the request, supplies complexBusiness and the deviceId that selects
        // rows in the related tables.
        SipUser origin = iSipUserService.getById(sipUser.getId());
        if (ObjectUtils.isEmpty(origin)) {
            LOGGER.error("保存用户同机改号配置，根据ID未查询到用户，失败：sipUser=[{}]", GSON.toJson(sipUser));
            return AjaxResult.error();
        }
        LOGGER.error("按照创建时（同机改号前）的sip用户进行校验业务冲突等情况：sipUser=[{}]", GSON.toJson(sipUser));
        // The replace-number flag is added to the stored businesses first so the conflict chain
        // judges the user as if the service were already on.
        sipUser.setComplexBusiness(origin.getComplexBusiness());
        UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.COMPLEX_REPLACE_NUMBER.getCode(), sipUser);
        // 判断是否满足条件
        if (!sipUserBusinessConflictResponsibilityChain.handle(sipUser)) {
            LOGGER.error("保存用户同机改号配置，用户业务冲突，失败：sipUser=[{}]", GSON.toJson(sipUser));
            // Unlike the ID errors, this failure carries a localized message looked up by key.
            return AjaxResult.error(MessageUtils.message("SipUserReplaceNumberController.business.conflic"));
        }
        // 检查number是否唯一
        SipUser check = new SipUser();
        // The pair checked for uniqueness is replaceOldNumber with its long form, which is the
        // value later written into the related tables.
        check.setNumber(sipUser.getReplaceOldNumber());
        check.setLongNumber(sipUser.getReplaceOldLongNumber());
        List<SipUser> list = new ArrayList<>();
        list.add(check);
        // The service takes a list, so the single pair is wrapped. The check runs even when
        // replaceOldNumber is empty, and the pair is then passed exactly as sent.
        if (!iSipUserService.checkNumberAndLongNumberUnique(list)) {
            LOGGER.error("保存用户同机改号配置，检查到号码不唯一，失败：check=[{}]", GSON.toJson(check));
            return AjaxResult.error(MessageUtils.message("SipUserReplaceNumberController.new.number"));
        }
        // 开启业务
        sipUser.setComplexBusiness(origin.getComplexBusiness());
        UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.COMPLEX_REPLACE_NUMBER.getCode(), sipUser);
        // Number and longNumber are always overwritten from the request, so a client must send the
        // current values even when only the replace settings change; a null sent here is written
        // as null.
        LambdaUpdateWrapper<SipUser> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        lambdaUpdateWrapper
                .set(SipUser::getComplexBusiness, sipUser.getComplexBusiness())
                .set(SipUser::getNumber, sipUser.getNumber())
                .set(SipUser::getLongNumber, sipUser.getLongNumber())
                .eq(SipUser::getId, sipUser.getId());
        // The replace fields and the auto-call flag are written only when replaceOldNumber is
        // present; otherwise their stored values stay unchanged.
        if (!ObjectUtils.isEmpty(sipUser.getReplaceOldNumber())) {
            lambdaUpdateWrapper
                    .set(SipUser::getReplaceOldNumber, sipUser.getReplaceOldNumber())
                    .set(SipUser::getReplaceOldLongNumber, sipUser.getReplaceOldLongNumber())
                    .set(SipUser::getReplaceNumberAutoCall, sipUser.getReplaceNumberAutoCall());
        }
        // 未带替换号码时，其它各表的号码保持不变
        if (ObjectUtils.isEmpty(sipUser.getReplaceOldNumber())) {
            // With no replace number, only the SIP user row changes, and its update result alone
            // decides the response.
            return toAjax(iSipUserService.update(lambdaUpdateWrapper));
        }
        // 对于其它各表更新新号码
        LambdaUpdateWrapper<GsBlfGroup> blfGroupWrapper = new LambdaUpdateWrapper<>();
        // For example, with 1001 stored and replaceOldNumber 2001, every BLF row for the device
        // gets 2001 as userNumber, and closing later writes 1001 back. Zero matched rows is not
        // treated as an error.
        blfGroupWrapper
                .set(GsBlfGroup::getUserNumber, sipUser.getReplaceOldNumber())
                .eq(GsBlfGroup::getDeviceId, origin.getDeviceId());
        gsBlfGroupService.update(blfGroupWrapper);
        // mla-主号码
        LambdaUpdateWrapper<GsMla> mlaWrapper = new LambdaUpdateWrapper<>();
        mlaWrapper
                .set(GsMla::getMainNumber, sipUser.getReplaceOldNumber())
                .eq(GsMla::getMemberDeviceId, origin.getDeviceId());
        gsMlaService.update(mlaWrapper);
        // 狩猎组成员
        LambdaUpdateWrapper<GsHuntGroupMember> huntGroupMemberWrapper = new LambdaUpdateWrapper<>();
        huntGroupMemberWrapper
                .set(GsHuntGroupMember::getMemberNumber, sipUser.getReplaceOldNumber())
                .eq(GsHuntGroupMember::getMemberDeviceId, origin.getDeviceId());
        gsHuntGroupMemberService.update(huntGroupMemberWrapper);
        // None of the three related updates has its result checked; only this last update, of the
        // SIP user row, decides the response.
        return toAjax(iSipUserService.update(lambdaUpdateWrapper));
    }

    /**
     * 关闭用户同机改号业务
     *
     * @param sipUserId sip用户ID
     * @return 处理结果
     */
    @ApiOperation(value = "关闭用户同机改号业务")
    @RepeatSubmit
    @Log(title = "业务配置:同机改号", businessType = BusinessType.DELETE)
    @DeleteMapping("/closeReplaceNumberConfig/{sipUserId}")
    @Transactional(rollbackFor = Exception.class)
    public AjaxResult closeReplaceNumberConfig(@PathVariable Long sipUserId) {
        if (ObjectUtils.isEmpty(sipUserId)) {
            LOGGER.error("关闭用户同机改号业务，参数不合法，失败");
            return AjaxResult.error();
        }
        SipUser origin = iSipUserService.getById(sipUserId);
        if (ObjectUtils.isEmpty(origin)) {
            LOGGER.error("关闭用户同机改号业务，根据ID未查询到用户，失败：sipUserId=[{}]", sipUserId);
            return AjaxResult.error();
        }
        // 关闭之前的业务
        UserBusinessUtils.delComplexBusiness(SipUserBusinessEnum.COMPLEX_REPLACE_NUMBER.getCode(), origin);
        // One wrapper serves both branches. In the else branch it is built here but runs only at
        // the end, after the related tables are reset.
        LambdaUpdateWrapper<SipUser> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        // With no replaceOld number stored, only the flag removal above is saved; the related
        // tables were never given a replace number.
        if (ObjectUtils.isEmpty(origin.getReplaceOldNumber())) {
            // The update result is ignored here, and success with the close message is returned
            // even if no row changed.
            iSipUserService.update(lambdaUpdateWrapper.set(SipUser::getComplexBusiness, origin.getComplexBusiness())
                    .eq(SipUser::getId, origin.getId()));
            return AjaxResult.success(MessageUtils.message("SipUserReplaceNumberController.close"));
        } else {
            // 清空同机改号配置
            lambdaUpdateWrapper
                    .set(SipUser::getReplaceOldNumber, null)
                    .set(SipUser::getReplaceOldLongNumber, null)
                    .set(SipUser::getReplaceNumberAutoCall, null)
                    .set(SipUser::getComplexBusiness, origin.getComplexBusiness())
                    .eq(SipUser::getId, origin.getId());
        }
        // 同时更新其它各表的号码
        LambdaUpdateWrapper<GsBlfGroup> blfGroupWrapper = new LambdaUpdateWrapper<>();
        // The related tables get the user's own number back, as the replace number is cleared.
        blfGroupWrapper
                .set(GsBlfGroup::getUserNumber, origin.getNumber())
                .eq(GsBlfGroup::getDeviceId, origin.getDeviceId());
        gsBlfGroupService.update(blfGroupWrapper);
        // mla-主号码
        LambdaUpdateWrapper<GsMla> mlaWrapper = new LambdaUpdateWrapper<>();
        // Rows are matched by memberDeviceId, as in the save path, so the same MLA rows that
        // received the replace number get the stored number back.
        mlaWrapper
                .set(GsMla::getMainNumber, origin.getNumber())
                .eq(GsMla::getMemberDeviceId, origin.getDeviceId());
        gsMlaService.update(mlaWrapper);
        // 狩猎组成员
        LambdaUpdateWrapper<GsHuntGroupMember> huntGroupMemberWrapper = new LambdaUpdateWrapper<>();
        huntGroupMemberWrapper
                .set(GsHuntGroupMember::getMemberNumber, origin.getNumber())
                .eq(GsHuntGroupMember::getMemberDeviceId, origin.getDeviceId());
        gsHuntGroupMemberService.update(huntGroupMemberWrapper);

        // origin.getNumber() is the number stored at close time, so a number changed by an earlier
        // save is what the related tables now receive.
        return toAjax(iSipUserService.update(lambdaUpdateWrapper));
    }
}
