/*
 * Reads and updates a SIP user's outgoing call restriction. Both endpoints first load the user by
 * id and return a plain error if the id or the user is missing. The update reads a switch and a
 * restriction type from a loose JSON map. Turning the switch on stores the type and adds the
 * call-out-restriction flag to the user's complex business value; turning it off clears the type
 * and removes the flag. Only these two columns are then written, through an UpdateWrapper matched
 * on the user id.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.tool.UserBusinessUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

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
 * @Description 呼出限制
 */
@Api(tags = "呼出限制")
@RestController
@RequestMapping("/userMng/sip")
public class SipUserCallOutRestrictionController extends BaseController {
    
    private final static Logger LOGGER = LoggerFactory.getLogger(SipUserCallOutRestrictionController.class);
    /**
     * Gson is used only to render the request map into the debug log.
     */
    private final static Gson GSON = new Gson();
    private final ISipUserService iSipUserService;
    
    /**
     * Key of the boolean switch in the update body; the restriction type key is written inline
     * below.
     */
    private static final String RESTRICT_SWITCH = "restrictSwitch";
    
    @Autowired
    public SipUserCallOutRestrictionController(ISipUserService iSipUserService) {
        this.iSipUserService = iSipUserService;
    }
    
    @ApiOperation(value = "查询呼出限制类型")
    @GetMapping("/getCallRestrictionType/{sipUserId}")
    public AjaxResult<SipUser> getCallRestrictionType(@PathVariable("sipUserId") Long sipUserId) {
        
        // For a Long, ObjectUtils.isEmpty is true only when the value is null.
        if (ObjectUtils.isEmpty(sipUserId)) {
            LOGGER.error("获取用户呼出限制配置，参数不合法，失败");
            return AjaxResult.error();
        }
        SipUser sipUser = iSipUserService.getById(sipUserId);
        if (ObjectUtils.isEmpty(sipUser)) {
            LOGGER.error("获取用户呼出限制配置，未查询到用户，失败：sipUserId=[{}]", sipUserId);
            return AjaxResult.error();
        }
        // The whole SipUser entity is returned, with its restriction type among its other fields.
        return AjaxResult.success(sipUser);
    }
    
    /**
     * @param map 参数，格式：{"restrictSwitch": false/true, "callRestrictionType": 呼出限制类型}
     */
    @ApiOperation("修改呼出限制")
    @Log(title = "业务配置:呼出限制", businessType = BusinessType.UPDATE)
    @PostMapping("/saveOrUpdateCallRestrictionType/{sipUserId}")
    public AjaxResult saveOrUpdateCallRestrictionType(@RequestBody Map<String, Object> map,
            @PathVariable Long sipUserId) {
        LOGGER.debug("修改呼出限制，参数：sipUserId=[{}], map=[{}]", sipUserId, GSON.toJson(map));
        if (ObjectUtils.isEmpty(sipUserId)) {
            LOGGER.error("获取用户呼出限制配置，参数不合法，失败");
            return AjaxResult.error();
        }
        SipUser sipUser = iSipUserService.getById(sipUserId);
        if (ObjectUtils.isEmpty(sipUser)) {
            LOGGER.error("获取用户呼出限制配置，未查询到用户，失败：sipUserId=[{}]", sipUserId);
            return AjaxResult.error();
        }
        UpdateWrapper<SipUser> wrapper = new UpdateWrapper<>();
        
        //设置业务标识，参考 SipUserBusinessEnum
        if ((Boolean) map.get(RESTRICT_SWITCH)) {
            wrapper.set("call_out_restriction_type", map.get("callRestrictionType").toString());
            
            // The flag must change on the loaded sipUser before the complex_business column is set
            // below, because that line reads the value back from this object.
            UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.COMPLEX_CALL_OUT_RESTRICTION.getCode(), sipUser);
        } else {
            // Setting null writes SQL NULL, which clears the stored type rather than leaving it
            // unchanged.
            wrapper.set("call_out_restriction_type", null);
            
            UserBusinessUtils.delComplexBusiness(SipUserBusinessEnum.COMPLEX_CALL_OUT_RESTRICTION.getCode(), sipUser);
        }
        //用户复合业务，设置业务标识
        wrapper.set("complex_business", sipUser.getComplexBusiness());
        wrapper.eq("id", sipUserId);
        // The user was found just above, so the update matches its row by id. The blank SipUser
        // only carries the wrapper, whose two set clauses supply the written columns.
        return AjaxResult.success(iSipUserService.saveOrUpdate(new SipUser(), wrapper));
    }
    
}
