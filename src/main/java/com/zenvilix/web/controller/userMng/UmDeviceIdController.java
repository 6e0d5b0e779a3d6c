/*
 * Provides list, detail, create, edit and delete endpoints for device ID records. The stored
 * password never leaves in a response: list and detail swap it for a fixed mask. Edit treats that
 * same mask as "password unchanged". Create first reads the license from Redis database 1 and
 * rejects the request when the existing user count plus the requested device count would exceed
 * the licensed user number.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.License;
import com.zenvilix.system.entity.UmDeviceId;
import com.zenvilix.system.model.CreateUmDeviceId;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmDeviceIdService;
import com.zenvilix.system.tool.LicenseUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Api(tags = "设备标识")
@RestController
@RequestMapping("/userMng/deviceId")
public class UmDeviceIdController extends BaseController {
    /**
     * 列表与详情中代替密码返回的掩码
     */
    private static final String PASSWORD_MASK = "******";

    private final IUmDeviceIdService umDeviceIdService;
    private final ISipUserService iSipUserService;
    /**
     * Redis pool, used only by add to read the license.
     */
    private final JedisPool jedisPool;

    @Autowired
    public UmDeviceIdController(IUmDeviceIdService umDeviceIdService, ISipUserService iSipUserService, JedisPool jedisPool) {
        this.umDeviceIdService = umDeviceIdService;
        this.iSipUserService = iSipUserService;
        this.jedisPool = jedisPool;
    }

    @ApiOperation("查询设备标识列表")
    @GetMapping("/list")
    public TableDataInfo<UmDeviceId> list(String startDeviceId, String endDeviceId, Integer pageNum, Integer pageSize) {
        QueryWrapper<UmDeviceId> wrapper = new QueryWrapper<>();
        // Each bound is optional and inclusive, applied as a column comparison on device_id; with
        // neither bound every record is paged.
        if (!ObjectUtils.isEmpty(startDeviceId)) {
            wrapper.ge("device_id", startDeviceId);
        }
        if (!ObjectUtils.isEmpty(endDeviceId)) {
            wrapper.le("device_id", endDeviceId);
        }
        Page<UmDeviceId> page = newPage(pageNum, pageSize);
        umDeviceIdService.page(page, wrapper);
        // Masking happens on the fetched page objects after the query, so only the response
        // carries the mask.
        page.getRecords().forEach(item -> item.setPassword(PASSWORD_MASK));
        return getDataTable(page);
    }

    /**
     * 获取设备标识详细信息
     */
    @ApiOperation("获取设备标识详细信息")
    @GetMapping("/{id}")
    public AjaxResult<UmDeviceId> getInfo(@PathVariable("id") Long id) {
        UmDeviceId umDeviceId = umDeviceIdService.getById(id);
        // An unknown ID returns a success result with null data instead of an error.
        if (umDeviceId != null) {
            umDeviceId.setPassword(PASSWORD_MASK);
        }
        return AjaxResult.success(umDeviceId);
    }

    @ApiOperation("新增设备标识")
    @Log(title = "设备标识", businessType = BusinessType.INSERT)
    @PostMapping()
    public AjaxResult add(@RequestBody @Validated CreateUmDeviceId createUmDeviceId) {
        // Current user total from the SIP user service, added below to the number of device IDs
        // requested.
        int count = iSipUserService.getUserCount();
        int userCount = createUmDeviceId.getDeviceNumber();
        // try-with-resources returns the connection to the pool on every exit, including the early
        // error returns.
        try (Jedis jedis = jedisPool.getResource()) {
            // The license is read from Redis database 1, so the connection must be switched before
            // getLicense.
            jedis.select(1);
            LicenseUtils licenseUtils = LicenseUtils.getInstance();
            License license = licenseUtils.getLicense(jedis, true);
            // A missing license rejects creation with the same max-user message as the limit
            // check.
            if (ObjectUtils.isEmpty(license)) {
                return AjaxResult.error(MessageUtils.message("SipUserController.max.user"));
            }
            // 创建的SIP用户不能超过license文件上最大值
            if ((userCount + count) > Integer.parseInt(license.getLsrUserNum())) {
                return AjaxResult.error(MessageUtils.message("SipUserController.max.user"));
            }
        }
        // The service builds the response itself, so its result is returned as is.
        return umDeviceIdService.save(createUmDeviceId);
    }

    @ApiOperation("修改设备标识")
    @Log(title = "设备标识", businessType = BusinessType.UPDATE)
    @PutMapping()
    public AjaxResult edit(@RequestBody @Validated UmDeviceId umDeviceId) {
        // 密码仍为详情返回的掩码（未重新填写）时不修改原密码
        if (PASSWORD_MASK.equals(umDeviceId.getPassword())) {
            // With a null password, MyBatis-Plus updateById under its default field strategy
            // leaves the stored password column as it was.
            umDeviceId.setPassword(null);
        }
        return toAjax(umDeviceIdService.updateById(umDeviceId));
    }

    @ApiOperation("删除设备标识")
    @Log(title = "设备标识", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable Long[] ids) {
        // Deletes every listed ID in one call; the result reports success through toAjax.
        return toAjax(umDeviceIdService.removeByIds(Arrays.asList(ids)));
    }
}
