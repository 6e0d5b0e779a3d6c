/*
 * Self-service phone conferences and their lifecycle. startMeeting, stopMeeting and the edit path
 * of editMeeting need a meeting not yet started, while joinMeeting and endMeeting need one in
 * progress.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.domain.vo.JoinMeetingVo;
import com.zenvilix.system.entity.SsMeeting;

import java.util.List;

/**
 * 自助服务电话会议
 */
public interface SsMeetingService extends IService<SsMeeting> {
    /**
     * Looks up one meeting by its code; deleteMeeting instead takes row ids.
     */
    SsMeeting getMeeting(String meetingCode);

    /** 登录号码发起的会议，按主题（模糊）、会议ID、状态 */
    List<SsMeeting> getMeetingList(SsMeeting ssMeeting);

    /** 无 id 时新建（分配会议ID，发起者为登录号码），否则修改未开始会议的主题与时间 */
    boolean editMeeting(SsMeeting ssMeeting);

    /** 删除会议及其成员，进行中的先踢出全部与会者 */
    boolean deleteMeeting(List<Long> ids);

    /** 开始未开始的会议：呼叫发起者与全部成员入会 */
    boolean startMeeting(String meetingCode);

    /** 取消未开始的会议 */
    boolean stopMeeting(String meetingCode);

    /** 把号码呼入进行中的会议 */
    boolean joinMeeting(JoinMeetingVo joinMeetingVo);

    /** 结束进行中的会议：踢出全部与会者 */
    boolean endMeeting(String meetingCode);
}
