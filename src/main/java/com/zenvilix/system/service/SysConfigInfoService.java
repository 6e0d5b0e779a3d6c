package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SysConfigInfo;
import com.zenvilix.system.vo.IpAddrVo;
import com.zenvilix.system.vo.IpAliasVo;

public interface SysConfigInfoService extends IService<SysConfigInfo> {
    /**
     * 本机 IP 地址配置，未配置时各项为空
     */
    IpAddrVo getIpAddr();

    /**
     * 本机 IP 别名，未配置时各项为空
     */
    IpAliasVo aliasInfo();

    /**
     * 保存 IP 地址配置并重启网络使之生效
     */
    boolean saveOrUpdateIpAddr(IpAddrVo ipAddrVo);

    /**
     * 保存 IP 别名并重启网络使之生效
     */
    boolean updateIpAlias(IpAliasVo ipAliasVo);
}
