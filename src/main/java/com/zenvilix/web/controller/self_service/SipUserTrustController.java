/*
 * Serves the logged-in SIP user's self-service list of trusted numbers, with paged listing,
 * creation and deletion under /self/sipUser/trust. The caller's device ID is found by passing
 * SecurityUtils.getSortNumber() to SipUserDao.queryDeviceIdByNumber. The list and delete endpoints
 * limit their queries to that device ID. Listing pages the trust records through
 * IUmSipUserTrustService and then fills in each row's number by looking up the SIP user of the
 * trusted device. Creation is handed whole to the trust service, together with the login user
 * taken from the token.
 */
package com.zenvilix.web.controller.self_service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.annotation.RepeatSubmit;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.SecurityUtils;
import com.zenvilix.framework.web.service.TokenService;
import com.zenvilix.system.dao.SipUserDao;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmSipUserTrust;
import com.zenvilix.system.model.CreateSipUserTrust;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmSipUserTrustService;
import com.zenvilix.system.vo.UmSipUserTrustVO;
import com.zenvilix.web.controller.userMng.SipUserController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 自助服务处理信任号码
 */
@Api(tags = "自助服务信任号码")
@RestController
@RequestMapping("/self/sipUser/trust")
public class SipUserTrustController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SipUserController.class);
    /**
     * A single shared Gson instance, used only to render the create request for the debug log.
     */
    private static final Gson GSON = new Gson();

    private final TokenService tokenService;
    private final IUmSipUserTrustService sipUserTrustService;
    private final SipUserDao sipUserDao;
    private final ISipUserService iSipUserService;

    @Autowired
    public SipUserTrustController(TokenService tokenService,
                                  IUmSipUserTrustService sipUserTrustService,
                                  SipUserDao sipUserDao,
                                  ISipUserService iSipUserService) {
        this.tokenService = tokenService;
        this.sipUserTrustService = sipUserTrustService;
        this.sipUserDao = sipUserDao;
        this.iSipUserService = iSipUserService;
    }

    @ApiOperation("信任号码列表查询")
    @GetMapping("/list")
    public TableDataInfo list(@ApiParam("页条数") Integer pageNum,
                              @ApiParam("页数") Integer pageSize) {
        LOGGER.debug("查询SIP用户信任号码列表，pageNum=[{}], pageSize=[{}]", pageNum, pageSize);
        Page<UmSipUserTrustVO> page = newPage(pageNum, pageSize);
        // Resolve the caller's own device ID, so the page query returns only the trust records
        // stored under it.
        String deviceId = sipUserDao.queryDeviceIdByNumber(SecurityUtils.getSortNumber());
        Page<UmSipUserTrustVO> result = sipUserTrustService.pageList(page, deviceId);
        // 根据信任设备ID查出SIP用户，回填号码
        if (result != null && result.getRecords() != null) {
            // Each row names the trusted party by device ID, so one SIP user lookup is made per
            // row to fill in its number. A page of 10 rows costs up to 10 extra lookups.
            List<UmSipUserTrustVO> trusts = result.getRecords();
            for (UmSipUserTrustVO vo : trusts) {
                String trustDeviceId = vo.getTrustDeviceId();
                SipUser sipUserByDeviceId = iSipUserService.getSipUserByDeviceId(trustDeviceId);
                // A trusted device with no matching SIP user keeps an empty number instead of
                // failing the whole page.
                if (sipUserByDeviceId != null) {
                    vo.setNumber(sipUserByDeviceId.getNumber());
                }
            }
        }
        // The page, now with its numbers filled in, is turned into the table response.
        return getDataTable(result);
    }

    @ApiOperation("信任号码列表新增")
    @RepeatSubmit
    @Log(title = "自助服务:信任列表", businessType = BusinessType.INSERT)
    @PostMapping("/create")
    public AjaxResult<Object> add(HttpServletRequest request,
                                  @ApiParam("待保存数据")
                                  @Validated @RequestBody CreateSipUserTrust createSip) {
        // The whole request body is serialized to JSON only for this debug line.
        LOGGER.debug("新增SIP用户，获取到参数：createSip=[{}]", GSON.toJson(createSip));
        // Because of @Validated, createSip is validated before this method runs. The service gets
        // the login user from the token, and its result is passed to toAjax to build the response.
        return toAjax(sipUserTrustService.createTrusts(tokenService.getLoginUser(request), createSip));
    }

    @ApiOperation("信任号码列表删除")
    @RepeatSubmit
    @Log(title = "自助服务:信任列表", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult<Object> remove(@ApiParam("信任号码IDS") @PathVariable List<Long> ids) {
        // 只删除自己设备的信任号码
        String deviceId = sipUserDao.queryDeviceIdByNumber(SecurityUtils.getSortNumber());
        // The delete condition combines the requested IDs with the caller's device ID, so IDs of
        // other devices' records match no row and are left untouched. For example, IDs [3, 4]
        // where only 3 is the caller's removes just row 3.
        return toAjax(sipUserTrustService.remove(new LambdaQueryWrapper<UmSipUserTrust>()
                .in(UmSipUserTrust::getId, ids).eq(UmSipUserTrust::getDeviceId, deviceId)));
    }
}
