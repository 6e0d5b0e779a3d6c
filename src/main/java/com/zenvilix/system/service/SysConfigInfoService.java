package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.SysConfigInfo;
import com.zenvilix.system.vo.IpAddrVo;
import com.zenvilix.system.vo.IpAliasVo;
import com.zenvilix.system.vo.NTPDateTimeVo;
import com.zenvilix.system.vo.NtpInfoVo;

/**
 * Host settings kept as named config items; saving the IP address or alias restarts networking on
 * this host.
 */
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

    /**
     * 本机当前时间与时区
     */
    NTPDateTimeVo getDateTime();

    /**
     * 关闭 NTP 客户端后设置时区与时间
     */
    boolean setDateTime(NTPDateTimeVo dateTime);

    /**
     * 保存的 NTP 设置及当前同步状态
     */
    NtpInfoVo getNtpInfo();

    /**
     * 校验并保存 NTP 设置，改写 /etc/chrony.conf 并开启或关闭 NTP
     */
    boolean saveOrUpdateNtpInfo(NtpInfoVo ntpInfo);

    /**
     * 按名取配置项，没有时为 null
     */
    SysConfigInfo getByName(String name);

    /**
     * 按名取配置值，没有时为 null
     */
    String getSysConfigInfoValueByName(String name);
}
