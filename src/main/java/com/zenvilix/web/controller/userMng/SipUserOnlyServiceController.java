/*
 * REST endpoints for a SIP user's 一号通 binding rows, which are stored per device id. The init call
 * loads the user by id and its rows by the user's device id. It swaps internal terminal device ids
 * for user numbers so they can be shown, and returns them with every hunt group time range. The
 * save call takes that shape back. It checks the stored user for conflicting open businesses and
 * updates the self-bound row on its own. It then checks each internal number against the users'
 * number columns and turns it back into a device id before handing the rows to the service. Delete
 * passes ids to the service's delete-except-default method.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.enums.SipUserOnlyServiceEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.GlsHuntGroupTimeRange;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmSipUserOnlyService;
import com.zenvilix.system.service.IGlsHuntGroupTimeRangeService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmSipUserOnlyServiceService;
import com.zenvilix.system.tool.UserBusinessUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * sip用户表 前端控制器
 * </p>
 */
@Api(tags = "一号通")
@RestController
@RequestMapping("/userMng/sip/onlyService")
public class SipUserOnlyServiceController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SipUserOnlyServiceController.class);

    private static final Gson GSON = new Gson();

    private static final Type GSON_LIST_TYPE_ONLY_SERVICE = new TypeToken<List<UmSipUserOnlyService>>() {
    }.getType();

    /**
     * Business codes that block a save when either is already open on the stored user, checked
     * through UserBusinessUtils.isOpenComplexBusiness.
     */
    private final String[] ONLY_SERVICE_CONFLICT_BUSINESS = new String[]{
            SipUserBusinessEnum.COMPLEX_CHANGE_NUMBER.getCode(), SipUserBusinessEnum.GROUP_MLA.getCode()};

    private final IUmSipUserOnlyServiceService iUmSipUserOnlyServiceService;

    private final ISipUserService iSipUserService;

    private final IGlsHuntGroupTimeRangeService iGlsHuntGroupTimeRangeService;

    @Autowired
    public SipUserOnlyServiceController(ISipUserService iSipUserService,
        IUmSipUserOnlyServiceService iUmSipUserOnlyServiceService,
        IGlsHuntGroupTimeRangeService iGlsHuntGroupTimeRangeService) {
        this.iSipUserService = iSipUserService;
        this.iUmSipUserOnlyServiceService = iUmSipUserOnlyServiceService;
        this.iGlsHuntGroupTimeRangeService = iGlsHuntGroupTimeRangeService;
    }

    @GetMapping("/init/{sipId}")
    public AjaxResult<Map<String, Object>> onlyServiceInit(@PathVariable("sipId") Long sipId) {
        // A Long is empty here only when it is null.
        if (ObjectUtils.isEmpty(sipId)) {
            return AjaxResult.error(MessageUtils.message("SipUserOnlyServiceController.param.null"));
        }
        SipUser sipUser = iSipUserService.getById(sipId);
        if (ObjectUtils.isEmpty(sipUser)) {
            return AjaxResult.error(MessageUtils.message("SipUserOnlyServiceController.user.null"));
        }
        // 获取一号通数据
        LambdaQueryWrapper<UmSipUserOnlyService> wrapper = new LambdaQueryWrapper<>();
        // Binding rows are keyed by the user's device id, not by the sip id from the path.
        wrapper.eq(UmSipUserOnlyService::getDeviceId, sipUser.getDeviceId());

        List<UmSipUserOnlyService> tableData = iUmSipUserOnlyServiceService.list(wrapper);
        List<String> deviceIds = new ArrayList<>();
        tableData.forEach(item -> {
            // Only internal-attribute rows hold a device id in terminalNumber, so only they need
            // translating; other rows keep their terminal number as stored.
            if (SipUserOnlyServiceEnum.BOUND_TERMINAL_ATTRIBUTES_INTRA.getCode()
                .equals(item.getBoundTerminalAttributes())) {
                deviceIds.add(item.getTerminalNumber());
            }
        });
        if (!CollectionUtils.isEmpty(deviceIds)) {
            LambdaQueryWrapper<SipUser> sipUserQueryWrapper = new LambdaQueryWrapper<>();
            sipUserQueryWrapper.select(SipUser::getNumber, SipUser::getDeviceId)
                .in(SipUser::getDeviceId, deviceIds);
            List<SipUser> list = iSipUserService.list(sipUserQueryWrapper);
            // Nested match replaces a device id with that user's number, e.g. terminalNumber "D1"
            // and a user with deviceId "D1", number "8001" gives "8001"; a row whose device id
            // matches no user keeps the device id.
            tableData.forEach(item -> list.forEach(user -> {
                if (item.getTerminalNumber().equals(user.getDeviceId())) {
                    item.setTerminalNumber(user.getNumber());
                }
            }));
        }
        // 获取网关时间组
        List<GlsHuntGroupTimeRange> ranges = iGlsHuntGroupTimeRangeService.list();
        // 封装数据
        Map<String, Object> res = new HashMap<>(3);
        // formData is the full stored user, and tableData holds numbers rather than device ids for
        // internal rows, the form onlyServiceSave expects to receive back.
        res.put("formData", sipUser);
        res.put("tableData", tableData);
        res.put("timeRanges", ranges);

        return AjaxResult.success(res);
    }

    @ApiOperation("保存一号通配置")
    @Log(title = "业务配置:一号通", businessType = BusinessType.UPDATE)
    @PostMapping("/save")
    public AjaxResult onlyServiceSave(@RequestBody Map<String, Object> params) {
        // isEmpty is true for null or for an empty map or list, so both formData and tableData
        // must be present and non-empty.
        if (ObjectUtils.isEmpty(params) || ObjectUtils.isEmpty(params.get("formData")) ||
            ObjectUtils.isEmpty(params.get("tableData"))) {
            return AjaxResult.error(MessageUtils.message("SipUserOnlyServiceController.param.null"));
        }
        // The request body arrives as generic maps and lists, so each part is re-serialized and
        // parsed by Gson into the entity types.
        String json = GSON.toJson(params.get("formData"));

        SipUser sipUser = GSON.fromJson(json, SipUser.class);
        // The conflict check runs on the stored user (origin), while the submitted sipUser is what
        // is passed to saveOnlyServiceData.
        SipUser origin = ObjectUtils.isEmpty(sipUser) || ObjectUtils.isEmpty(sipUser.getId()) ? null
            : iSipUserService.getById(sipUser.getId());
        if (ObjectUtils.isEmpty(origin)) {
            return AjaxResult.error(MessageUtils.message("SipUserOnlyServiceController.user.data.null"));
        }
        LOGGER.debug("保存一号通配置，json映射sipUser=[{}]", GSON.toJson(sipUser));

        // 查询sip用户是否含有不支持的一号通的业务
        if (UserBusinessUtils.isOpenComplexBusiness(ONLY_SERVICE_CONFLICT_BUSINESS, origin)) {
            return AjaxResult.error(MessageUtils.message("SipUserOnlyServiceController.open.tip1"));
        }

        json = GSON.toJson(params.get("tableData"));
        List<UmSipUserOnlyService> onlyServices = GSON.fromJson(json, GSON_LIST_TYPE_ONLY_SERVICE);
        // A row bound to its own device has deviceId equal to terminalNumber; only the first such
        // row is handled.
        Optional<UmSipUserOnlyService> only = onlyServices.stream()
            .filter(item -> item.getDeviceId().equals(item.getTerminalNumber())).findFirst();
        // 绑定本机的记录恢复默认有效期后单独更新，不参与后续保存
        only.ifPresent(o -> {
            o.setValidityPeriod(SipUserOnlyServiceEnum.VALIDITY_PERIOD_DEFAULT.getCode());
            iUmSipUserOnlyServiceService.updateById(o);
            onlyServices.remove(o);
        });
        // 查询绑定号码是否有误
        List<SipUser> list = new ArrayList<>();
        // Duplicate numbers are kept; each entry must be owned by some user in the check below.
        List<String> numbers = onlyServices.stream()
            .filter(item -> SipUserOnlyServiceEnum.BOUND_TERMINAL_ATTRIBUTES_INTRA.getCode()
                .equals(item.getBoundTerminalAttributes()))
            .map(UmSipUserOnlyService::getTerminalNumber)
            .collect(Collectors.toList());
        // With no internal numbers the query is skipped and list stays empty; the check below then
        // passes because anyMatch over an empty stream is false.
        if (!CollectionUtils.isEmpty(numbers)) {
            LambdaQueryWrapper<SipUser> wrapper = new LambdaQueryWrapper<>();
            // A number may match on the current or long number, or on either replaced old number.
            // Only these numbers and deviceId are selected.
            wrapper.select(SipUser::getNumber, SipUser::getLongNumber, SipUser::getReplaceOldNumber,
                SipUser::getReplaceOldLongNumber, SipUser::getDeviceId)
                .in(SipUser::getNumber, numbers).or()
                .in(SipUser::getLongNumber, numbers).or()
                .in(SipUser::getReplaceOldNumber, numbers).or()
                .in(SipUser::getReplaceOldLongNumber, numbers);
            list.addAll(iSipUserService.list(wrapper));
        }
        // 检查号码
        if (numbers.stream().anyMatch(number -> list.stream().noneMatch(user -> ownsNumber(user, number)))) {
            return AjaxResult.error(MessageUtils.message("SipUserOnlyServiceController.internal.number.null"));
        }
        // 数据转换为 deviceId
        onlyServices.forEach(item -> {
            if (SipUserOnlyServiceEnum.BOUND_TERMINAL_ATTRIBUTES_INTRA.getCode()
                .equals(item.getBoundTerminalAttributes())) {
                // A number found through any of the user's number columns becomes its device id.
                for (SipUser user : list) {
                    if (ownsNumber(user, item.getTerminalNumber())) {
                        // If several users own the same number through different columns, the
                        // first one in list supplies the device id.
                        item.setTerminalNumber(user.getDeviceId());
                        break;
                    }
                }
            }
        });
        LOGGER.debug("保存一号通配置，json映射onlyServices=[{}]", GSON.toJson(onlyServices));
        // 保存数据
        return iUmSipUserOnlyServiceService.saveOnlyServiceData(sipUser, onlyServices);
    }

    /**
     * 号码是否为该用户的号码、长号或同机改号的号码
     */
    private static boolean ownsNumber(SipUser user, String number) {
        // A null or empty number never matches; otherwise it must equal the number, long number or
        // either replaced old number, and null columns simply never equal it.
        return !ObjectUtils.isEmpty(number) && Arrays.asList(user.getNumber(), user.getLongNumber(),
            user.getReplaceOldNumber(), user.getReplaceOldLongNumber()).contains(number);
    }

    @ApiOperation("删除一号通配置")
    @Log(title = "业务配置:一号通", businessType = BusinessType.DELETE)
    @DeleteMapping(value = "/delete/{ids}")
    public AjaxResult onlyServiceDelete(@PathVariable Long[] ids) {
        // True for a null or zero-length array.
        if (ObjectUtils.isEmpty(ids)) {
            LOGGER.error("删除一号通配置参数为空");
            return AjaxResult.error();
        }
        // The service's row count or flag is turned into the Ajax success or error reply by
        // toAjax.
        return toAjax(iUmSipUserOnlyServiceService.deleteOnlyServiceDataExceptDefault(Arrays.asList(ids)));
    }
}
