/*
 * REST endpoints under /groupService/mla list, fetch, add, edit and remove MLA entries. Each entry
 * is tied to the SIP user found by its main number. Add puts the GROUP_MLA complex business on
 * that user, saves the user, and stores the user's device id on the new entry. Remove notes the
 * device ids of the entries it targets and deletes them. It then clears GROUP_MLA only from the
 * users of those devices that have no MLA entry left. List filters by an optional range of main
 * numbers.
 */
package com.zenvilix.web.controller.groupService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.gson.Gson;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.GsMla;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.service.GsMlaService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.tool.UserBusinessUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
 * 组业务
 */
@Api(tags = "组业务")
@RestController
@RequestMapping("/groupService/mla")
public class GsMlaController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(GsMlaController.class);
    private static final Gson GSON = new Gson();


    /**
     * gsMlaServices owns the MLA rows. iSipUserService is used to find users and save their
     * business flags.
     */
    private final GsMlaService gsMlaServices;
    private final ISipUserService iSipUserService;


    @Autowired
    public GsMlaController(
            GsMlaService gsMlaServices,
            ISipUserService iSipUserService) {
        this.gsMlaServices = gsMlaServices;
        this.iSipUserService = iSipUserService;

    }

    @ApiOperation("查询MLA组列表")
    @GetMapping("/list")
    public TableDataInfo list(
            @ApiParam("开始号码") Integer startNumber,
            @ApiParam("结束号码") Integer endNumber,
            @ApiParam("页数") Integer pageNum,
            @ApiParam("页条数") Integer pageSize) {

        LambdaQueryWrapper<GsMla> wrapper = new LambdaQueryWrapper<>();
        // Each bound is optional and inclusive. startNumber 100 and endNumber 200 keep main
        // numbers from 100 to 200, and a lone startNumber keeps 100 and above.
        if (!ObjectUtils.isEmpty(startNumber)) {
            wrapper.ge(GsMla::getMainNumber, startNumber);
        }

        if (!ObjectUtils.isEmpty(endNumber)) {
            wrapper.le(GsMla::getMainNumber, endNumber);
        }


        // The Page is built directly from pageNum and pageSize. page() fills that same object, so
        // its return value is not needed.
        Page<GsMla> page = new Page<>(pageNum, pageSize);
        gsMlaServices.page(page, wrapper);
        return getDataTable(page);
    }

    @ApiOperation("获取MLA详细信息")
    @GetMapping("/{id}")
    public AjaxResult getInfo(@ApiParam("MLA数据ID") @PathVariable("id") Long id) {
        return AjaxResult.success(gsMlaServices.getById(id));
    }

    @Log(title = "MLA", businessType = BusinessType.INSERT)
    @PostMapping("/add")
    public AjaxResult add(@ApiParam("待保存数据") @RequestBody GsMla gsMla) {

        // The main number must belong to an existing SIP user; otherwise nothing is written.
        SipUser sipUser = iSipUserService.getSipUserByNumber(gsMla.getMainNumber());
        if (ObjectUtils.isEmpty(sipUser)) {
            return AjaxResult.error(MessageUtils.message("GsMlaController.primaryNumber.notExist"));
        }

        // The user row gets GROUP_MLA and is saved before the MLA row is saved.
        UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.GROUP_MLA.getCode(), sipUser);
        iSipUserService.updateById(sipUser);

        // The entry records the user's device id, which remove later uses to find the user again.
        gsMla.setMemberDeviceId(sipUser.getDeviceId());
        return toAjax(gsMlaServices.save(gsMla));
    }

    @Log(title = "MLA", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(@ApiParam("待修改数据") @RequestBody GsMla gsMla) {
        // Only the MLA row is written; the user's business flags are left as they are.
        return toAjax(gsMlaServices.updateById(gsMla));
    }

    @Log(title = "MLA", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam("待删除数据ID") @PathVariable List<Long> ids) {
        // An empty id list is refused before any query runs.
        if (CollectionUtils.isEmpty(ids)) {
            return AjaxResult.error(MessageUtils.message("GsMlaController.data.isEmpty"));
        }
        LambdaQueryWrapper<GsMla> wrapper = new LambdaQueryWrapper<>();
        // Only the device ids are loaded. The Set drops duplicates, so two entries on one device
        // lead to a single check below.
        wrapper.select(GsMla::getMemberDeviceId)
                .in(GsMla::getId, ids);
        List<GsMla> list = gsMlaServices.list(wrapper);
        Set<String> deviceIds = new HashSet<>();
        list.forEach(item -> {
            deviceIds.add(item.getMemberDeviceId());
        });
        // Deleting first means the count below sees only the entries that remain. For example, a
        // device with two entries, one of them removed, still counts 1 and keeps its flag.
        boolean removed = gsMlaServices.removeByIds(ids);
        // 设备不再有 MLA 时解除其用户的 MLA 业务
        deviceIds.stream().filter(id -> gsMlaServices.count(new LambdaQueryWrapper<GsMla>().eq(GsMla::getMemberDeviceId, id)) == 0)
                .map(iSipUserService::getSipUserByDeviceId).filter(user -> user != null).forEach(user -> {
                    // Devices whose user cannot be found were already skipped by the null filter
                    // above.
                    UserBusinessUtils.delComplexBusiness(SipUserBusinessEnum.GROUP_MLA.getCode(), user);
                    iSipUserService.updateById(user);
                });
        // The response reflects only whether the MLA rows were removed.
        return toAjax(removed);
    }
}
