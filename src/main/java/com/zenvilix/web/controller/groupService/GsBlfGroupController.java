/*
 * Manages BLF groups, where each stored row links a group name to one SIP user number and that
 * user's device id. add generates an arithmetic run of user numbers from a start, step and count.
 * It checks that every number matches an existing SipUser by current or replaced-old number, looks
 * up device ids through ISipUserService, and batch-saves one GsBlfGroup row per number. edit
 * re-resolves the device id for a single number before updating, while list, getInfo and remove
 * delegate straight to IGsBlfGroupService.
 */
package com.zenvilix.web.controller.groupService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.core.page.TableDataInfo;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.entity.GsBlfGroup;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.model.groupService.InsertGsBlfGroup;
import com.zenvilix.system.service.IGsBlfGroupService;
import com.zenvilix.system.service.ISipUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "BLF组")
@RestController
@RequestMapping("/groupService/blfGroup")
public class GsBlfGroupController extends BaseController {

    /**
     * Reads and writes the BLF group rows.
     */
    private final IGsBlfGroupService gsBlfGroupService;
    /**
     * Used to check user numbers against SipUser records and to resolve device ids; both add and
     * edit depend on it.
     */
    private final ISipUserService iSipUserService;


    @Autowired
    public GsBlfGroupController(IGsBlfGroupService gsBlfGroupService, ISipUserService iSipUserService) {
        this.gsBlfGroupService = gsBlfGroupService;
        this.iSipUserService = iSipUserService;
    }


    @ApiOperation(value = "查询BLF组列表")
    @GetMapping("/list")
    public TableDataInfo list(@ApiParam(value = "查询条件") GsBlfGroup gsBlfGroup,
                              @ApiParam(value = "页数") Integer pageNum,
                              @ApiParam(value = "页条数") Integer pageSize) {

        LambdaQueryWrapper<GsBlfGroup> wrapper = new LambdaQueryWrapper<>();

        // Only an exact group-name match filters the list; a null or blank name pages through all
        // rows.
        if (!ObjectUtils.isEmpty(gsBlfGroup.getBlfGroupName())) {
            wrapper.eq(GsBlfGroup::getBlfGroupName, gsBlfGroup.getBlfGroupName());
        }
        // pageNum and pageSize are unboxed into Page's long arguments, so both must be present.
        Page<GsBlfGroup> page = new Page<>(pageNum, pageSize);
        return getDataTable(gsBlfGroupService.page(page, wrapper));
    }


    @ApiOperation(value = "获取BLF组详细信息")
    @GetMapping("/{id}")
    public AjaxResult getInfo(@ApiParam(value = "BLF组ID") @PathVariable("id") Long id) {
        return AjaxResult.success(gsBlfGroupService.getById(id));
    }


    @ApiOperation(value = "新增BLF组")
    @Log(title = "BLF组", businessType = BusinessType.INSERT)
    @PostMapping("/add")
    public AjaxResult add(@ApiParam(value = "待保存数据") @RequestBody InsertGsBlfGroup gsBlfGroup) {
        // Collects one row per generated number; nothing is saved until every check has passed.
        List<GsBlfGroup> gsBlfGroups = new ArrayList<>();
        //用户数量不能超过已有用户总数
        if (gsBlfGroup.getUserCount() > iSipUserService.count(new LambdaQueryWrapper<SipUser>())) {
            // A count with an empty wrapper covers every SipUser, so a group larger than that
            // could never have all its numbers matched and is rejected early.
            return AjaxResult.error(AjaxResult.ERROR, MessageUtils.message("GsBlfGroupController.number.Illegal"));
        }
        // This starting number is the first term of the sequence built below.
        Integer userNumber = new Integer(gsBlfGroup.getUserNumber());
        List<Integer> userNumbers = new ArrayList<>();

        //用户号码数组
        for (int i = 0; i < gsBlfGroup.getUserCount(); i++) {
            userNumbers.add(userNumber);
            // Each step adds numberStep; for example, start 8001, step 2 and count 3 give 8001,
            // 8003, 8005.
            userNumber = gsBlfGroup.getNumberStep() + userNumber;
        }
        //查询是否有此用户号码
        LambdaQueryWrapper<SipUser> wrapper = new LambdaQueryWrapper<>();
        // A number counts as known if it is either a user's current number or a user's replaced
        // old number.
        wrapper.in(SipUser::getNumber, userNumbers)
                .or()
                .in(SipUser::getReplaceOldNumber, userNumbers);
        long count = iSipUserService.count(wrapper);

        // The match count must equal the requested count; if only 8001 and 8005 exist, count is 2
        // against 3 and the request fails. A step of 0 repeats one number, which matches a single
        // user, so any count above 1 is rejected.
        if (count != gsBlfGroup.getUserCount()) {
            return AjaxResult.error(AjaxResult.ERROR, MessageUtils.message("GsBlfGroupController.number.Illegal"));
        }

        // The loop below pairs deviceIds.get(i) with userNumbers.get(i), so it relies on this list
        // holding one entry per number in the same order.
        List<String> deviceIds = iSipUserService.queryDeviceIdsByNumbers(userNumbers);

        // Every row gets the same group name, plus its own number and device id.
        for (int i = 0; i < userNumbers.size(); i++) {
            GsBlfGroup blfGroup = new GsBlfGroup();
            blfGroup.setBlfGroupName(gsBlfGroup.getBlfGroupName());
            blfGroup.setUserNumber(String.valueOf(userNumbers.get(i)));
            blfGroup.setDeviceId(deviceIds.get(i));
            gsBlfGroups.add(blfGroup);
        }

        // saveBatch inserts all rows of the group together, and its boolean becomes the response.
        return toAjax(gsBlfGroupService.saveBatch(gsBlfGroups));
    }


    @ApiOperation(value = "修改BLF组")
    @Log(title = "BLF组", businessType = BusinessType.UPDATE)
    @PostMapping("/edit")
    public AjaxResult edit(@ApiParam(value = "待保存数据") @RequestBody GsBlfGroup gsBlfGroup) {
        LambdaQueryWrapper<SipUser> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // in() with the single number acts as an equality test on either the current or the
        // replaced old number.
        lambdaQueryWrapper.in(SipUser::getNumber, gsBlfGroup.getUserNumber())
                .or()
                .in(SipUser::getReplaceOldNumber, gsBlfGroup.getUserNumber());
        // getOne returns null when no user matches, and by MyBatis-Plus default it throws if more
        // than one does.
        SipUser one = iSipUserService.getOne(lambdaQueryWrapper);
        if (one == null) {
            return AjaxResult.error(AjaxResult.ERROR, MessageUtils.message("GsBlfGroupController.number.Illegal"));
        }
        // The device id always comes from the matched user, replacing any value sent in the
        // request body.
        gsBlfGroup.setDeviceId(one.getDeviceId());
        return toAjax(gsBlfGroupService.updateById(gsBlfGroup));
    }


    @ApiOperation(value = "删除BLF组")
    @Log(title = "BLF组", businessType = BusinessType.DELETE)
    @DeleteMapping("/{ids}")
    public AjaxResult remove(@ApiParam(value = "待删除数据ID") @PathVariable Long[] ids) {
        // A path such as /4,5 binds to a Long array, which is copied and wrapped as a list for
        // removeByIds.
        return toAjax(gsBlfGroupService.removeByIds(Arrays.asList(ids.clone())));
    }

}
