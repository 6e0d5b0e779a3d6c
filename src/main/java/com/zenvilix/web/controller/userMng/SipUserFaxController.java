/*
 * Reads and changes a SIP user's fax setting, which is stored in two tables. The user row holds
 * fax_switch, fax_mode and the fax bit in complex_business; the endpoints row holds fax detection
 * and the T.38 columns. Saving derives every endpoint value from the faxSwitch and faxMode request
 * keys, then writes the endpoints row first and the user row after it. Reading returns the whole
 * user entity.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.service.IEndpointsService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.tool.UserBusinessUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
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
 * @description: 传真
 */
@Api(tags = "传真")
@RestController
@RequestMapping("/userMng/sip")
public class SipUserFaxController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SipUserFaxController.class);
    private static final Gson GSON = new Gson();

    private final ISipUserService iSipUserService;
    private final IEndpointsService iEndpointsService;

    /**
     * These are keys in the request map of saveOrUpdateFaxMode. Any faxSwitch value other than
     * "off" counts as turning fax on.
     */
    private static final String FAX_SWITCH = "faxSwitch";
    private static final String FAX_MODE = "faxMode";
    private static final String SWITCH_OFF = "off";

    @Autowired
    public SipUserFaxController(ISipUserService iSipUserService, IEndpointsService iEndpointsService) {
        this.iSipUserService = iSipUserService;
        this.iEndpointsService = iEndpointsService;
    }


    /**
     * 传真：查询传真模式
     *
     * @param sipUserId
     */
    @ApiModelProperty("查询传真模式")
    @GetMapping("/getFaxMode/{sipUserId}")
    public AjaxResult<SipUser> getFaxMode(@PathVariable("sipUserId") Long sipUserId) {
        if (ObjectUtils.isEmpty(sipUserId)) {
            LOGGER.error("获取用户传真配置，参数不合法，失败");
            return AjaxResult.error();
        }
        SipUser sipUser = iSipUserService.getById(sipUserId);
        if (ObjectUtils.isEmpty(sipUser)) {
            LOGGER.error("获取用户传真配置，未查询到用户，失败：sipUserId=[{}]", sipUserId);
            return AjaxResult.error();
        }
        return AjaxResult.success(sipUser);
    }

    /**
     * 传真：修改传真数据
     *
     * @param map
     * @param sipUserId
     */
    @ApiModelProperty("修改传真数据")
    @Log(title = "业务配置:传真", businessType = BusinessType.UPDATE)
    @PostMapping("/saveOrUpdateFaxMode/{sipUserId}")
    public AjaxResult saveOrUpdateFaxMode(@RequestBody Map<String, Object> map, @PathVariable Long sipUserId) {
        LOGGER.debug("修改传真数据，参数：sipUserId=[{}], map=[{}]", sipUserId, GSON.toJson(map));
        if (ObjectUtils.isEmpty(sipUserId)) {
            LOGGER.error("修改传真数据，参数不合法，失败");
            return AjaxResult.error();
        }
        SipUser sipUser = iSipUserService.getById(sipUserId);
        if (ObjectUtils.isEmpty(sipUser)) {
            LOGGER.error("修改传真数据，未查询到用户，失败：sipUserId=[{}]", sipUserId);
            return AjaxResult.error();
        }
        // The starting values describe fax off: timeout 0, and T.38 disabled with "none" error
        // correction and datagram size 0. The on-branch replaces some of them, and all of them are
        // written to the endpoints row.
        String faxDetect = null;
        int fax_detect_timeout = 0;

        String t38_udptl = "no";
        String t38_udptl_ec = "none";
        int t38_udptl_maxdatagram = 0;
        UpdateWrapper<SipUser> wrapper = new UpdateWrapper<>();
        // The body must contain faxSwitch, and faxMode is read only in this branch. Example:
        // {"faxSwitch":"on","faxMode":"t38"} gives fax_detect "yes", timeout 30 and t38_udptl
        // "yes". With "transparent", or with any other mode string, t38_udptl stays "no".
        if (!SWITCH_OFF.equals(map.get(FAX_SWITCH).toString())) {
            faxDetect = "yes";
            String fax_mode = map.get(FAX_MODE).toString();
            wrapper.set("fax_switch", map.get(FAX_SWITCH).toString());
            wrapper.set("fax_mode", map.get(FAX_MODE).toString());
            fax_detect_timeout = 30;
            if (StringUtils.equals(fax_mode, "t38")) {
                t38_udptl = "yes";
                t38_udptl_ec = "none";
                t38_udptl_maxdatagram = 0;
            } else if (StringUtils.equals(fax_mode, "transparent")) {
                t38_udptl = "no";
                t38_udptl_ec = "none";
                t38_udptl_maxdatagram = 0;
            }
            // The composite business is changed on the loaded entity, and the complex_business set
            // below persists that updated value.
            UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.COMPLEX_FAX.getCode(), sipUser);
        } else {
            // Turning fax off sets fax_mode to null and drops the fax bit. The endpoints row gets
            // fax_detect "no" and keeps the off values for timeout and T.38.
            faxDetect = "no";
            wrapper.set("fax_switch", map.get(FAX_SWITCH).toString());
            wrapper.set("fax_mode", null);
            UserBusinessUtils.delComplexBusiness(SipUserBusinessEnum.COMPLEX_FAX.getCode(), sipUser);
        }

        // complex_business is read after the add or delete above, so it includes this request's
        // change to the fax bit.
        wrapper.set("complex_business", sipUser.getComplexBusiness());
        wrapper.eq("id", sipUserId);

        String deviceId = sipUser.getDeviceId();
        // This check runs before either update, so a user without a device id changes neither
        // table.
        if (ObjectUtils.isEmpty(deviceId)) {
            LOGGER.error("修改传真数据，未查询到用户，失败：sipUserNumber=[{}]", sipUser.getNumber());
            return AjaxResult.error();
        }
        UpdateWrapper<Endpoints> endpointsWrapper = new UpdateWrapper<>();
        endpointsWrapper.set("fax_detect",faxDetect);
        endpointsWrapper.set("t38_udptl",t38_udptl);
        endpointsWrapper.set("t38_udptl_ec",t38_udptl_ec);
        endpointsWrapper.set("t38_udptl_maxdatagram",t38_udptl_maxdatagram);
        endpointsWrapper.set("fax_detect_timeout",fax_detect_timeout);
        endpointsWrapper.eq("id",deviceId);
        // The endpoints row is written before the user row. If this update returns false, the user
        // row is left unchanged.
        if (!iEndpointsService.update(endpointsWrapper)) {
            LOGGER.error("修改传真数据，更新传真字段失败!");
            return AjaxResult.error();
        }
        // The empty SipUser supplies no column values. The written columns and the id filter all
        // come from the wrapper built above.
        return AjaxResult.success(iSipUserService.saveOrUpdate(new SipUser(), wrapper));
    }


}
