/*
 * Serves the HTTP endpoints that list, read and save a SIP user's call-forwarding settings, one
 * record per device id. Saving resolves the user, rejects a forwarding number equal to the user's
 * own number, and then walks the CHECK_CONFLICT table by JavaBeans reflection. The first pass
 * reads each service property to find open simple or complex businesses that conflict. The second
 * pass reads each right property to rebuild the user's complex business flags. Only when no
 * conflict is found are the user's flags and the forwarding record written; reads add the SIP
 * number of the user that owns each device id.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.annotation.RepeatSubmit;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmSipUserForwardingService;
import com.zenvilix.system.enums.UmSipUserForwardingServiceRightEnum;
import com.zenvilix.system.enums.UmSipUserForwardingServiceServiceEnum;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmSipUserForwardingServiceService;
import com.zenvilix.system.service.UmUserBusinessRegisterStateService;
import com.zenvilix.system.tool.RecordingDiscUtils;
import com.zenvilix.system.tool.UserBusinessUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * getDataTable and toAjax, used to shape the responses below, come from BaseController.
 */
@Api(tags = "前转业务")
@RestController
@RequestMapping("/userMng/sip")
public class SipUserForwardingController extends BaseController {

    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    /**
     * Shared Gson instance, used only to dump a rejected request body into the error log.
     */
    private static final Gson GSON = new Gson();

    /**
     * Every conflict table has two rows: index 0 lists simple businesses, checked against the
     * registered-state list, and index 1 lists complex businesses, checked against the user's own
     * flags. Opening this forwarding kind while any listed business is open rejects the save.
     */
    private final SipUserBusinessEnum[][] UNCONDITIONAL_VOICE_CONFLICT_BUSINESS = {
            new SipUserBusinessEnum[]{SipUserBusinessEnum.SIMPLE_ABSENT_USER, SipUserBusinessEnum.SIMPLE_CLOCK},
            new SipUserBusinessEnum[]{SipUserBusinessEnum.COMPLEX_PBX_GROUP},
    };

    private final SipUserBusinessEnum[][] UNCONDITIONAL_NUMBER_CONFLICT_BUSINESS = {
            new SipUserBusinessEnum[]{SipUserBusinessEnum.SIMPLE_ABSENT_USER, SipUserBusinessEnum.SIMPLE_DO_NOT_DISTURB, SipUserBusinessEnum.SIMPLE_CLOCK},
            new SipUserBusinessEnum[]{SipUserBusinessEnum.COMPLEX_SECRETARY, SipUserBusinessEnum.COMPLEX_PBX_GROUP},
    };

    private final SipUserBusinessEnum[][] ON_BUSY_VOICE_CONFLICT_BUSINESS = {
            new SipUserBusinessEnum[]{SipUserBusinessEnum.SIMPLE_ABSENT_USER, SipUserBusinessEnum.SIMPLE_CLOCK},
            new SipUserBusinessEnum[]{SipUserBusinessEnum.COMPLEX_PBX_GROUP},
    };

    private final SipUserBusinessEnum[][] ON_BUSY_NUMBER_CONFLICT_BUSINESS = {
            new SipUserBusinessEnum[]{SipUserBusinessEnum.SIMPLE_ABSENT_USER, SipUserBusinessEnum.SIMPLE_DO_NOT_DISTURB, SipUserBusinessEnum.SIMPLE_CLOCK},
            new SipUserBusinessEnum[]{SipUserBusinessEnum.COMPLEX_SECRETARY, SipUserBusinessEnum.COMPLEX_PBX_GROUP},
    };

    private final SipUserBusinessEnum[][] ON_NO_REPLY_VOICE_CONFLICT_BUSINESS = {
            new SipUserBusinessEnum[]{SipUserBusinessEnum.SIMPLE_ABSENT_USER, SipUserBusinessEnum.SIMPLE_DO_NOT_DISTURB, SipUserBusinessEnum.SIMPLE_CLOCK},
            new SipUserBusinessEnum[]{SipUserBusinessEnum.COMPLEX_PBX_GROUP},
    };

    private final SipUserBusinessEnum[][] ON_NO_REPLY_NUMBER_CONFLICT_BUSINESS = {
            new SipUserBusinessEnum[]{SipUserBusinessEnum.SIMPLE_ABSENT_USER, SipUserBusinessEnum.SIMPLE_DO_NOT_DISTURB, SipUserBusinessEnum.SIMPLE_CLOCK},
            new SipUserBusinessEnum[]{SipUserBusinessEnum.COMPLEX_PBX_GROUP},
    };

    /**
     * The simple row is empty for both offline kinds, so only an open PBX group can block offline
     * forwarding.
     */
    private final SipUserBusinessEnum[][] OFFLINE_VOICE_CONFLICT_BUSINESS = {
            new SipUserBusinessEnum[]{},
            new SipUserBusinessEnum[]{SipUserBusinessEnum.COMPLEX_PBX_GROUP},
    };

    private final SipUserBusinessEnum[][] OFFLINE_NUMBER_CONFLICT_BUSINESS = {
            new SipUserBusinessEnum[]{},
            new SipUserBusinessEnum[]{SipUserBusinessEnum.COMPLEX_PBX_GROUP},
    };

    /**
     * Row layout: [0] label used in conflict messages, [1] name of the service property read by
     * checkBusinessConflict, [2] name of the right property read by addBusiness, [3] the conflict
     * table, [4] the complex business key this row adds or removes. Property names must match the
     * entity's getters and setters exactly.
     */
    private final Object[][] CHECK_CONFLICT = {
            {"无条件前转语音信箱", "forwardingUnconditionalVoiceMailboxService", "forwardingUnconditionalVoiceMailboxRight",
                    UNCONDITIONAL_VOICE_CONFLICT_BUSINESS, SipUserBusinessEnum.COMPLEX_FORWARDING_UNCONDITIONAL_VOICE_MAILBOX},
            {"无条件呼叫前转", "forwardingUnconditionalNumberService", "forwardingUnconditionalNumberRight",
                    UNCONDITIONAL_NUMBER_CONFLICT_BUSINESS, SipUserBusinessEnum.COMPLEX_FORWARDING_UNCONDITIONAL_NUMBER},

            {"无应答前转语音信箱", "forwardingOnNoReplyVoiceMailboxService", "forwardingOnNoReplyVoiceMailboxRight",
                    ON_NO_REPLY_VOICE_CONFLICT_BUSINESS, SipUserBusinessEnum.COMPLEX_FORWARDING_ON_NO_REPLY_VOICE_MAILBOX},
            {"无应答呼叫前转", "forwardingOnNoReplyNumberService", "forwardingOnNoReplyNumberRight",
                    ON_NO_REPLY_NUMBER_CONFLICT_BUSINESS, SipUserBusinessEnum.COMPLEX_FORWARDING_ON_NO_REPLY_NUMBER},

            {"遇忙前转语音信箱", "forwardingOnBusyVoiceMailboxService", "forwardingOnBusyVoiceMailboxRight",
                    ON_BUSY_VOICE_CONFLICT_BUSINESS, SipUserBusinessEnum.COMPLEX_FORWARDING_ON_BUSY_VOICE_MAILBOX},
            {"遇忙呼叫前转", "forwardingOnBusyNumberService", "forwardingOnBusyNumberRight",
                    ON_BUSY_NUMBER_CONFLICT_BUSINESS, SipUserBusinessEnum.COMPLEX_FORWARDING_ON_BUSY_NUMBER},

            {"离线前转语音信箱", "forwardingOfflineVoiceMailboxService", "forwardingOfflineVoiceMailboxRight",
                    OFFLINE_VOICE_CONFLICT_BUSINESS, SipUserBusinessEnum.COMPLEX_FORWARDING_OFFLINE_VOICE_MAILBOX},
            {"离线呼叫前转", "forwardingOfflineNumberService", "forwardingOfflineNumberRight",
                    OFFLINE_NUMBER_CONFLICT_BUSINESS, SipUserBusinessEnum.COMPLEX_FORWARDING_OFFLINE_NUMBER}
    };

    /**
     * Looks up users by device id or by number, and writes their complexBusiness column.
     */
    private final ISipUserService iSipUserService;

    /**
     * Supplies the simple businesses registered for a device id, which feed the simple-business
     * conflict check.
     */
    private final UmUserBusinessRegisterStateService businessRegisterStateService;

    /**
     * Reads and writes forwarding records keyed by device id.
     */
    private final IUmSipUserForwardingServiceService umSipUserForwardingServiceService;

    @Autowired
    public SipUserForwardingController(ISipUserService iSipUserService, UmUserBusinessRegisterStateService businessRegisterStateService, IUmSipUserForwardingServiceService umSipUserForwardingServiceService) {
        this.iSipUserService = iSipUserService;
        this.businessRegisterStateService = businessRegisterStateService;
        this.umSipUserForwardingServiceService = umSipUserForwardingServiceService;
    }

    @ApiOperation("查询前转业务列表")
    @GetMapping("/forwardingServiceList")
    public TableDataInfo<UmSipUserForwardingService> list(Long startNumber, Long endNumber, Integer pageNum, Integer pageSize) {
        LambdaQueryWrapper<UmSipUserForwardingService> queryWrapper = new LambdaQueryWrapper<>();
        // ObjectUtils.isEmpty is true for a Long only when it is null, so each bound applies only
        // when it is sent; startNumber=1000 and endNumber=1999 keep device ids from 1000 to 1999
        // inclusive.
        if (!ObjectUtils.isEmpty(startNumber)) {
            queryWrapper.ge(UmSipUserForwardingService::getDeviceId, startNumber);
        }
        if (!ObjectUtils.isEmpty(endNumber)) {
            queryWrapper.le(UmSipUserForwardingService::getDeviceId, endNumber);
        }
        // and() wraps the OR chain in parentheses so the range filter applies to every
        // alternative. Records with none of the eight service columns equal to "enable" are left
        // out.
        queryWrapper.and(wrapper -> {
            wrapper.eq(UmSipUserForwardingService::getForwardingUnconditionalVoiceMailboxService, "enable")
                    .or().eq(UmSipUserForwardingService::getForwardingUnconditionalNumberService, "enable")
                    .or().eq(UmSipUserForwardingService::getForwardingOnNoReplyVoiceMailboxService, "enable")
                    .or().eq(UmSipUserForwardingService::getForwardingOnNoReplyNumberService, "enable")
                    .or().eq(UmSipUserForwardingService::getForwardingOnBusyVoiceMailboxService, "enable")
                    .or().eq(UmSipUserForwardingService::getForwardingOnBusyNumberService, "enable")
                    .or().eq(UmSipUserForwardingService::getForwardingOfflineVoiceMailboxService, "enable")
                    .or().eq(UmSipUserForwardingService::getForwardingOfflineNumberService, "enable");
        });
        // pageNum and pageSize go straight into the page request with no defaults applied here.
        Page<UmSipUserForwardingService> page = new Page<>(pageNum, pageSize);
        Page<UmSipUserForwardingService> result = umSipUserForwardingServiceService.page(page, queryWrapper);
        if (result != null && page.getRecords() != null) {
            // sipNumber is filled with one user lookup per record, and stays unset when no user
            // owns that device id.
            for (UmSipUserForwardingService service : page.getRecords()) {
                String deviceId = service.getDeviceId();
                SipUser sipUser = iSipUserService.getSipUserByDeviceId(deviceId);
                if (sipUser != null) {
                    service.setSipNumber(sipUser.getNumber());
                }
            }
        }
        return getDataTable(result);
    }

    @ApiOperation("根据设备ID查询前转业务信息")
    @GetMapping("/getForwardingService/{deviceId}")
    public AjaxResult<UmSipUserForwardingService> getForwardingService(@PathVariable String deviceId) {
        LambdaQueryWrapper<UmSipUserForwardingService> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(UmSipUserForwardingService::getDeviceId, deviceId);
        // getOne returns no data in the success response when no record matches the device id.
        return AjaxResult.success(umSipUserForwardingServiceService.getOne(wrapper));
    }

    @ApiOperation("根据号码查询前转业务信息")
    @GetMapping("/getForwardingServiceByNumber/{number}")
    public AjaxResult<UmSipUserForwardingService> getForwardingServiceByNumber(@PathVariable String number) {
        SipUser sipUser = iSipUserService.getSipUserByNumber(number);
        LambdaQueryWrapper<UmSipUserForwardingService> wrapper = new LambdaQueryWrapper<>();
        // The record is looked up by the device id of the user owning this number, not by the
        // number itself; a number that no user owns matches no record.
        wrapper.eq(UmSipUserForwardingService::getDeviceId, sipUser == null ? null : sipUser.getDeviceId());
        return AjaxResult.success(umSipUserForwardingServiceService.getOne(wrapper));
    }

    @ApiOperation("修改SIP用户复杂业务 前转业务")
    @RepeatSubmit
    @Log(title = "业务配置:前转业务", businessType = BusinessType.UPDATE)
    @PostMapping("/saveOrUpdateForwardingService")
    public AjaxResult saveOrUpdateForwardingService(@RequestBody UmSipUserForwardingService forwardingService) throws Exception {
        // An empty request body gets a generic error with no message.
        if (ObjectUtils.isEmpty(forwardingService)) {
            LOGGER.error("新增或修改前转业务，参数参数不合法，失败");
            return AjaxResult.error();
        }

        String deviceId = forwardingService.getDeviceId();
        // A blank device id is resolved through the SIP number, so a request may carry either one;
        // a number that no user owns leaves it unresolved and finds no user below.
        if (StringUtils.isBlank(deviceId)) {
            SipUser sipUser = iSipUserService.getSipUserByNumber(forwardingService.getSipNumber());
            deviceId = sipUser == null ? null : sipUser.getDeviceId();
            forwardingService.setDeviceId(deviceId);
        }
        // Whichever way the device id was obtained, a user must exist for it or the save stops
        // here.
        SipUser sipUser = iSipUserService.getSipUserByDeviceId(deviceId);
        if (ObjectUtils.isEmpty(sipUser)) {
            LOGGER.error("新增或修改前转业务，根据待保存的数据，未查询到用户：forwardingService=[{}]", GSON.toJson(forwardingService));
            return AjaxResult.error();
        }
        // 前转的电话号码不能为自身SIP号码
        boolean isCheckForwardingNumber = checkForwardingNumber(sipUser, forwardingService);
        // True means one of the four forwarding numbers equals the user's own SIP number.
        if (isCheckForwardingNumber) {
            return AjaxResult.error(MessageUtils.message("SipUserForwardingController.forward.nunber"));
        }

        // 处理录音配置
        RecordingDiscUtils.checkForwarding(forwardingService);

        // 查询简单业务，用于业务冲突校验
        List<String> registeredSimpleBusiness = businessRegisterStateService.queryRegisteredBusiness(sipUser.getDeviceId());

        // 清除前转业务状态，检测业务冲突后统一设置。
        UserBusinessUtils.delComplexBusiness(SipUserBusinessEnum.COMPLEX_FORWARDING_SERVICE.getCode(), sipUser);
        // The umbrella forwarding flag was just removed, so this check sees only the user's other
        // complex businesses. The check uses the service properties, while the flags rebuilt next
        // come from the right properties.
        AjaxResult ajaxResult = checkBusinessConflict(sipUser, forwardingService, registeredSimpleBusiness);

        // Flags are rebuilt before the conflict result is examined. On conflict the modified
        // sipUser is never written, so the change stays in memory only.
        addBusiness(sipUser, forwardingService);
        // 检测业务冲突，失败则直接返回
        if (ajaxResult.get("code").equals(AjaxResult.ERROR)) {
            return ajaxResult;
        }

        // Only the complexBusiness column is set through the wrapper; the empty SipUser entity
        // carries no other values to update.
        LambdaUpdateWrapper<SipUser> sipUserWrapper = new LambdaUpdateWrapper<>();
        sipUserWrapper.set(SipUser::getComplexBusiness, sipUser.getComplexBusiness());
        sipUserWrapper.eq(SipUser::getDeviceId, deviceId);
        iSipUserService.saveOrUpdate(new SipUser(), sipUserWrapper);
        // The user's flags are written first and the forwarding record second; toAjax turns the
        // boolean from saveOrUpdate into a success or error result.
        return toAjax(umSipUserForwardingServiceService.saveOrUpdate(forwardingService));
    }


    /**
     * For each of the eight rows, reads the right property. RIGHT_OFF removes that row's key, and
     * any other value, null included, adds the key plus the umbrella COMPLEX_FORWARDING_SERVICE
     * key. Example: if only on-busy-number is not off, the user ends with
     * COMPLEX_FORWARDING_ON_BUSY_NUMBER and the umbrella key, and the other seven keys are
     * removed.
     */
    private void addBusiness(SipUser sipUser, UmSipUserForwardingService forwardingService) throws IntrospectionException, InvocationTargetException, IllegalAccessException {

        for (Object[] obj : CHECK_CONFLICT) {
            String field = (String) obj[2];
            // This PropertyDescriptor constructor needs both a getter and a setter for the name.
            // Renaming the entity property without updating CHECK_CONFLICT throws
            // IntrospectionException during the save.
            PropertyDescriptor prop = new PropertyDescriptor(field, UmSipUserForwardingService.class);
            Method method = prop.getReadMethod();
            Object res = method.invoke(forwardingService);
            String businessKey = ((SipUserBusinessEnum) obj[4]).getCode();

            if (UmSipUserForwardingServiceRightEnum.RIGHT_OFF.equals(res)) {
                UserBusinessUtils.delComplexBusiness(businessKey, sipUser);
            } else {
                UserBusinessUtils.addComplexBusiness(businessKey, sipUser);
                UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.COMPLEX_FORWARDING_SERVICE.getCode(), sipUser);
            }
        }

    }

    /**
     * Returns at the first conflict found in table order, checking simple businesses before
     * complex ones within a row. Success comes only after all eight rows pass.
     */
    private AjaxResult checkBusinessConflict(SipUser sipUser, UmSipUserForwardingService forwardingService, List<String> registeredSimpleBusiness) throws IntrospectionException, InvocationTargetException, IllegalAccessException {
        // 检测业务冲突，注册简单业务存在视为冲突。
        for (Object[] obj : CHECK_CONFLICT) {
            String field = (String) obj[1];
            PropertyDescriptor prop = new PropertyDescriptor(field, UmSipUserForwardingService.class);
            Method method = prop.getReadMethod();
            Object res = method.invoke(forwardingService);
            // A null or empty service value fails the whole save with a generic error, so all
            // eight service properties must be present in the request.
            if (ObjectUtils.isEmpty(res)) {
                return AjaxResult.error();
            }

            // Rows whose service equals SERVICE_DISABLE are skipped. Any other value triggers both
            // conflict scans for that row.
            if (!UmSipUserForwardingServiceServiceEnum.SERVICE_DISABLE.equals(res)) {
                SipUserBusinessEnum[][] businessEnums = (SipUserBusinessEnum[][]) obj[3];
                String message = (String) obj[0];

                // Example: enabling unconditional number forwarding while SIMPLE_DO_NOT_DISTURB is
                // registered returns an error naming "无条件呼叫前转" and that business.
                SipUserBusinessEnum[] simpleBusinessEnums = businessEnums[0];
                // 注册简单业务冲突检测
                SipUser checkSimpleBusiness = new SipUser();
                checkSimpleBusiness.setSimpleBusiness(registeredSimpleBusiness.toArray(new String[0]));
                for (SipUserBusinessEnum item : simpleBusinessEnums) {
                    if (UserBusinessUtils.isOpenSimpleBusiness(item.getCode(), checkSimpleBusiness)) {
                        LOGGER.warn("前转业务检查到简单业务冲突：simpleBusinessKey=[{}], number=[{}]", item.getCode(), sipUser.getNumber());
                        // The message combines the row label from obj[0] with the name of the
                        // conflicting business.
                        String msg = MessageUtils.message("SipUserForwardingController.forward.business.conflict", message, item.getName());
                        return AjaxResult.error(msg);
                    }
                }

                // 复杂业务冲突检测
                SipUserBusinessEnum[] complexBusinessEnums = businessEnums[1];
                for (SipUserBusinessEnum item : complexBusinessEnums) {
                    if (UserBusinessUtils.isOpenComplexBusiness(item.getCode(), sipUser)) {
                        LOGGER.warn("前转业务检查到复杂业务冲突：complexBusinessKey=[{}], number=[{}]", item.getCode(), sipUser.getNumber());
                        String msg = MessageUtils.message("SipUserForwardingController.forward.business.conflict", message, item.getName());
                        return AjaxResult.error(msg);
                    }
                }
            }

        }
        return AjaxResult.success();
    }

    /**
     * Compares the user's number with the unconditional, no-reply, busy and offline forwarding
     * numbers and returns true on the first match. Example: number "8001" with busy forwarding
     * number "8001" returns true.
     */
    private boolean checkForwardingNumber(SipUser sipUser, UmSipUserForwardingService forwardingService) {
        if (org.apache.commons.lang3.ObjectUtils.isNotEmpty(sipUser)
                && org.apache.commons.lang3.ObjectUtils.isNotEmpty(forwardingService)) {
            String sipNumber = sipUser.getNumber();
            // A blank own number can match nothing meaningful, so no forwarding number is
            // rejected.
            if (org.apache.commons.lang3.StringUtils.isBlank(sipNumber)) {
                return false;
            }

            // StringUtils.equals is null-safe, so an unset forwarding number never matches a
            // non-blank own number.
            if (org.apache.commons.lang3.StringUtils.equals(sipNumber, forwardingService.getForwardingUnconditionalForwardingNumber())) {
                return true;
            } else if (org.apache.commons.lang3.StringUtils.equals(sipNumber, forwardingService.getForwardingOnNoReplyForwardingNumber())) {
                return true;
            } else if (org.apache.commons.lang3.StringUtils.equals(sipNumber, forwardingService.getForwardingOnBusyForwardingNumber())) {
                return true;
            } else if (org.apache.commons.lang3.StringUtils.equals(sipNumber, forwardingService.getForwardingOfflineForwardingNumber())) {
                return true;
            }
        }
        return false;
    }
}
