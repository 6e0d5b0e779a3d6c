/*
 * Lets the logged-in SIP user change their own service password through a single POST endpoint.
 * The user is resolved from the login token through TokenService and looked up by number through
 * ISipUserService. The old password in the request body must match the stored one before the new
 * password is written. Every rejected request returns an error result and leaves the record
 * unchanged.
 */
package com.zenvilix.web.controller.self_service;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.framework.web.service.TokenService;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.service.ISipUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 修改业务密码
 */
@Api(tags = "修改业务密码")
@RestController
@RequestMapping("/self/sipUser/servicePassword")
public class SipUserServicePasswordController {
    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    private final TokenService tokenService;
    private final ISipUserService sipUserService;

    @Autowired
    public SipUserServicePasswordController(TokenService tokenService, ISipUserService sipUserService) {
        this.tokenService = tokenService;
        this.sipUserService = sipUserService;
    }

    @ApiOperation("修改密码")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "oldPassword", value = "旧密码", required = true,
                    dataType = "String"),
            @ApiImplicitParam(name = "newPassword", value = "新密码", required = true,
                    dataType = "String"),
    })
    @Log(title = "用户管理:修改业务密码", businessType = BusinessType.UPDATE)
    @PostMapping
    public AjaxResult<Boolean> changeServicePassword(HttpServletRequest request,
                                                     @ApiIgnore @RequestBody Map<String, String> param) {
        LoginUser loginUser = tokenService.getLoginUser(request);
        // The username from the token is used as the SIP number for the lookup, and finding no
        // matching user ends the request with an error.
        SipUser sipUser = sipUserService.getSipUserByNumber(loginUser.getUsername());
        if (ObjectUtils.isEmpty(sipUser)) {
            return AjaxResult.error();
        }
        // Both values come from the JSON body keys oldPassword and newPassword. A missing key
        // yields null, which makes the equals check below fail for oldPassword.
        String oldPassword = param.get("oldPassword");
        String newPassword = param.get("newPassword");
        // The old password is checked before the new one. A wrong old password therefore gets the
        // localized message, even when the new password is also empty.
        if (!sipUser.getServicePassword().equals(oldPassword)) {
            return AjaxResult.error(MessageUtils.message("SipUserServicePasswordController.oldPassword.wrong"));
        }
        // An empty or missing new password is refused, so the stored password cannot be blanked
        // through this endpoint.
        if (ObjectUtils.isEmpty(newPassword)) {
            return AjaxResult.error();
        }

        // The update uses a fresh entity holding only the ID and the new password, rather than
        // writing back the loaded sipUser.
        SipUser user = new SipUser();
        user.setId(sipUser.getId());
        user.setServicePassword(newPassword);
        return AjaxResult.success(sipUserService.updateById(user));
    }
}
