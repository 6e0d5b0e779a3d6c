/*
 * Manages trusted numbers per user. createTrusts adds numbers for the logged-in user and saves
 * nothing if any number is unknown, and pageList pages one device's trust list as view objects.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.common.core.domain.model.LoginUser;
import com.zenvilix.system.entity.UmSipUserTrust;
import com.zenvilix.system.model.CreateSipUserTrust;
import com.zenvilix.system.vo.UmSipUserTrustVO;

public interface IUmSipUserTrustService extends IService<UmSipUserTrust> {
    /**
     * 登录用户信任这些号码；有号码不存在时不保存
     */
    boolean createTrusts(LoginUser loginUser, CreateSipUserTrust createSipUserTrust);

    /**
     * 用户的信任列表
     */
    Page<UmSipUserTrustVO> pageList(Page<UmSipUserTrustVO> page, String deviceId);
}
