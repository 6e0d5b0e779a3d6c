package com.zenvilix.system.service;

/**
 * SIP用户的寻呼广播发起方成员：即寻呼组的同名服务（GsPagingGroupInitiatorsService）
 */
public interface IUmSipUserAudioPagingInitiatorsService {
}
