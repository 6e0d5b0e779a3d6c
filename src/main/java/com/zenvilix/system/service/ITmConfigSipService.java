/*
 * Declares SIP trunk queries for paging with the office route dictionary attached, the dictionary
 * itself, peer domain choices per mode, and the direct media setting. Passing an officeRouteId to
 * init keeps that route selectable even though a trunk already uses it.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmConfigSip;
import com.zenvilix.system.vo.DirectMediaVo;

import java.util.List;
import java.util.Map;

/**
 * SIP中继：每个中继也是 PBX 中的一个终端（ps_endpoints、ps_auths、ps_aors），随 save、updateById、removeByIds 写入
 */
public interface ITmConfigSipService extends IService<TmConfigSip> {
    /** 分页：rows、total，及局向字典 officeRouteDict */
    Map<String, Object> queryByPage(Page<TmConfigSip> page);

    /** 局向字典 officeRouteDict：未被SIP中继使用的局向，及 officeRouteId 自身 */
    Map<String, Object> init(String officeRouteId);

    /** 对端域名字典：server 模式为中继用户组，其他模式为该模式下已填写的对端域名 */
    List<Map<String, String>> getTrunkPeerDomains(String mode);

    /**
     * Returns the current direct media setting as a DirectMediaVo.
     */
    DirectMediaVo directMedia();
}
