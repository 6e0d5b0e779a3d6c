/*
 * Endpoints for PBX group (小交群) numbers and for each user's group config, which is keyed by device
 * id. Group numbers can be paged, saved in batch, and deleted only when no config still uses them.
 * Saving a config with a group number sets the COMPLEX_PBX_GROUP flag on the user with that device
 * id. Closing a config clears that flag and removes the config. Two endpoints build
 * dictValue/dictLabel option lists from the group numbers for the UI.
 */
package com.zenvilix.web.controller.userMng;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.entity.UmPbxGroupConfig;
import com.zenvilix.system.entity.UmPbxGroupNumber;
import com.zenvilix.system.model.pbxGroup.QueryUmPbxGroupConfig;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.service.IUmPbxGroupConfigService;
import com.zenvilix.system.service.IUmPbxGroupNumberService;
import com.zenvilix.system.tool.UserBusinessUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
@Api(tags = "Sip用户操作及业务配置")
@RestController
@RequestMapping("/userMng/sip")
public class SipUserPbxGroupController extends BaseController {

    /**
     * Instance logger taken from the runtime class.
     */
    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    private final ISipUserService sipUserService;

    private final IUmPbxGroupConfigService umPbxGroupConfigService;

    private final IUmPbxGroupNumberService umPbxGroupNumberService;

    @Autowired
    public SipUserPbxGroupController(ISipUserService sipUserService,
        IUmPbxGroupConfigService umPbxGroupConfigService, IUmPbxGroupNumberService umPbxGroupNumberService) {
        this.sipUserService = sipUserService;
        this.umPbxGroupConfigService = umPbxGroupConfigService;
        this.umPbxGroupNumberService = umPbxGroupNumberService;
    }

    @ApiOperation("查询SIP小交群组列表")
    @GetMapping("/pbxGroupNumber/list")
    public TableDataInfo<UmPbxGroupNumber> pbxGroupNumberList(Integer pageNum, Integer pageSize) {
        LambdaQueryWrapper<UmPbxGroupNumber> wrapper = new LambdaQueryWrapper<>();
        // The wrapper carries no conditions, so the page covers all group number rows.
        Page<UmPbxGroupNumber> page = newPage(pageNum, pageSize);
        return getDataTable(umPbxGroupNumberService.page(page, wrapper));
    }

    @ApiOperation("SIP小交群组编辑")
    @Log(title = "业务配置:小交群", businessType = BusinessType.UPDATE)
    @PostMapping("/pbxGroupNumber/edit")
    public AjaxResult pbxGroupNumberEdit(@RequestBody List<UmPbxGroupNumber> list) {
        // An empty list returns toAjax(0) without calling the service.
        if (CollectionUtils.isEmpty(list)) {
            return toAjax(0);
        }
        return toAjax(umPbxGroupNumberService.saveOrUpdateBatch(list));
    }

    @ApiOperation("SIP小交群组删除")
    @Log(title = "业务配置:小交群", businessType = BusinessType.DELETE)
    @DeleteMapping("/pbxGroupNumber/delete/{ids}")
    public AjaxResult pbxGroupNumberDelete(@PathVariable List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return toAjax(0);
        }
        // The rows are loaded so that their groupNumber values, not the path ids, can be used to
        // find configs still pointing at these groups.
        List<UmPbxGroupNumber> umPbxGroupNumbers = umPbxGroupNumberService.getUmPbxGroupNumberByIds(ids);
        if (!CollectionUtils.isEmpty(umPbxGroupNumbers)) {
            List<Long> umPbxGroupNumbIds = new ArrayList<>();
            for (UmPbxGroupNumber umPbxGroupNumber : umPbxGroupNumbers) {
                umPbxGroupNumbIds.add(umPbxGroupNumber.getGroupNumber());
            }
            List<UmPbxGroupConfig> umPbxGroupConfigs = umPbxGroupConfigService.getUmPbxGroupConfigByIds(umPbxGroupNumbIds);
            if (!CollectionUtils.isEmpty(umPbxGroupConfigs)) {
                // Joins the device ids of the configs using the groups, e.g. "D1,D2", into the
                // error message; nothing is deleted in that case.
                StringBuffer buffer = new StringBuffer();
                for (UmPbxGroupConfig umPbxGroupConfig : umPbxGroupConfigs) {
                    if (buffer.length() > 0) {
                        buffer.append(",");
                    }
                    buffer.append(umPbxGroupConfig.getDeviceId());
                }
                return AjaxResult.error(MessageUtils.message("SipUserPbxGroupController.to.user", buffer.toString()));
            }
        }
        // Reached only when no config uses any of the group numbers, or none of the ids matched a
        // row.
        return toAjax(umPbxGroupNumberService.removeByIds(ids));
    }

    @ApiOperation("获取SIP小交群组配置")
    @GetMapping("/pbxGroupNumber/getConfig/{sipId}")
    public AjaxResult getPbxGroupNumberConfig(@PathVariable Long sipId) {
        SipUser sipUser = sipUserService.getById(sipId);
        if (ObjectUtils.isEmpty(sipUser)) {
            return AjaxResult.error(MessageUtils.message("SipUserPbxGroupController.sip.user"));
        }
        LambdaQueryWrapper<UmPbxGroupConfig> wrapper = new LambdaQueryWrapper<>();
        // With "limit 1", getOne yields at most one config even if several share the device id;
        // config is null when there is none.
        wrapper.eq(UmPbxGroupConfig::getDeviceId, sipUser.getDeviceId()).last("limit 1");
        UmPbxGroupConfig config = umPbxGroupConfigService.getOne(wrapper);

        List<UmPbxGroupNumber> list = umPbxGroupNumberService.list();
        List<Map<String, Object>> groupNumbers = new ArrayList<>();
        // The leading "None" option with a null value lets the UI clear the group; each group
        // number follows with the same value and label.
        Map<String, Object> tmp = new HashMap<>(2);
        tmp.put("dictValue", null);
        tmp.put("dictLabel", "None");
        groupNumbers.add(tmp);
        list.forEach(number -> {
            Map<String, Object> map = new HashMap<>(2);
            map.put("dictValue", number.getGroupNumber());
            map.put("dictLabel", number.getGroupNumber());
            groupNumbers.add(map);
        });
        Map<String, Object> res = new HashMap<>(3);
        res.put("sipNumber", sipUser.getNumber());
        res.put("deviceId", sipUser.getDeviceId());
        res.put("config", config);
        res.put("groupNumbers", groupNumbers);

        return AjaxResult.success(res);
    }

    @ApiOperation("SIP小交群组编辑")
    @Log(title = "业务配置:小交群", businessType = BusinessType.UPDATE)
    @PostMapping("/pbxGroupNumber/updateConfig")
    public AjaxResult pbxGroupUpdateConfig(@RequestBody UmPbxGroupConfig config) {
        if (ObjectUtils.isEmpty(config)) {
            return toAjax(0);
        }
        // The flag is set only when a group number is given; a config without one is saved without
        // touching the user. A missing user stops the call before the config is saved.
        if (!ObjectUtils.isEmpty(config.getGroupNumber())) {
            SipUser sipUser = sipUserService.getSipUserByDeviceId(config.getDeviceId());
            if (ObjectUtils.isEmpty(sipUser)) {
                return AjaxResult.error();
            }
            UserBusinessUtils.addComplexBusiness(SipUserBusinessEnum.COMPLEX_PBX_GROUP.getCode(), sipUser);
            // The user's flag is written before the config is saved.
            sipUserService.updateById(sipUser);
        }
        return toAjax(umPbxGroupConfigService.saveOrUpdate(config));
    }

    @ApiOperation("SIP小交群组关闭")
    @Log(title = "业务配置:小交群", businessType = BusinessType.DELETE)
    @DeleteMapping("/pbxGroupNumber/close/{id}")
    public AjaxResult pbxGroupUpdateClose(@PathVariable Long id) {
        if (ObjectUtils.isEmpty(id)) {
            return toAjax(0);
        }
        // 移除 复杂业务
        UmPbxGroupConfig umPbxGroupConfig = umPbxGroupConfigService.getById(id);
        if (umPbxGroupConfig != null) {
            // If the config's device id has no user, there is no flag to remove and only the config
            // is removed.
            SipUser sipUser = sipUserService.getSipUserByDeviceId(umPbxGroupConfig.getDeviceId());
            if (sipUser != null) {
                UserBusinessUtils.delComplexBusiness(SipUserBusinessEnum.COMPLEX_PBX_GROUP.getCode(), sipUser);
                // Only the complex_business column is written for that id, so no other column of
                // the user is overwritten.
                UpdateWrapper<SipUser> wrapper = new UpdateWrapper<>();
                wrapper.set("complex_business", sipUser.getComplexBusiness()).eq("id", sipUser.getId());
                sipUserService.update(wrapper);
            }
        }
        // The config is removed whether or not a user was found for its device id.
        return toAjax(umPbxGroupConfigService.removeById(id));
    }

    @ApiOperation("SIP小交群组搜索")
    @GetMapping("/pbxGroupNumber/getGroupNumbers")
    public AjaxResult pbxGroupUpdateGetGroupNumbers() {
        LOGGER.debug("SIP小交群组号查询");
        LambdaQueryWrapper<UmPbxGroupNumber> wrapper = new LambdaQueryWrapper<>();
        // Only the groupNumber column is selected; it is the only field read below.
        wrapper.select(UmPbxGroupNumber::getGroupNumber);
        List<UmPbxGroupNumber> list = umPbxGroupNumberService.list(wrapper);
        List<Map<String, Long>> groupNumbers = new ArrayList<>();
        list.forEach(number -> {
            Map<String, Long> map = new HashMap<>(2);
            map.put("dictValue", number.getGroupNumber());
            map.put("dictLabel", number.getGroupNumber());
            groupNumbers.add(map);
        });
        return AjaxResult.success(groupNumbers);
    }

    @ApiOperation("SIP小交群组搜索")
    @GetMapping("/pbxGroupNumber/search/{groupNumber}")
    public AjaxResult<List<QueryUmPbxGroupConfig>> pbxGroupUpdateSearch(@PathVariable Long groupNumber) {
        // A Long is empty here only when it is null.
        if (ObjectUtils.isEmpty(groupNumber)) {
            return toAjax(0);
        }
        return AjaxResult.success(umPbxGroupConfigService.queryPbxGroupNumber(groupNumber));
    }
}
