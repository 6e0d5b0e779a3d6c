package com.zenvilix.system.service;

/**
 * SIP用户的寻呼广播组内成员：即寻呼组的同名服务（GsPagingGroupMemberService）
 */
public interface IUmSipUserAudioPagingMemberService {
}
