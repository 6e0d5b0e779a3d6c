/*
 * Declares scheduled meeting booking and editing, both bounded by the limits in resourceLimitNum.
 * It also offers lookup by meeting ID and teardown of a meeting's runtime state, both in Redis and
 * in any call already in progress, beside the generic CRUD.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.system.entity.SsScheduleMeeting;

public interface ISsScheduleMeetingService extends IService<SsScheduleMeeting> {
    /**
     * 新增预定式会议：预定者为登录号码，分配会议ID、接入码与密码；
     * resourceLimitNum 为同一时段的会议数与成员数上限
     */
    AjaxResult<SsScheduleMeeting> saveScheduleMeeting(SsScheduleMeeting meeting, int[] resourceLimitNum);

    /** 修改未开始的预定式会议的主题、时间、密码，并更新 Redis 中的启动时间 */
    AjaxResult<Object> updateScheduleMeeting(SsScheduleMeeting meeting, int[] resourceLimitNum);

    /** 会议ID对应的会议，无则为 null */
    SsScheduleMeeting getMeeting(String meetingId);

    /** 会议的运行状态：删除 Redis 中的启动时间，进行中的会议踢出全部与会者 */
    boolean deleteMeeting(String meetingId);
}
