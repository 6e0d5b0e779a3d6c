package com.zenvilix.system.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.system.dao.SysConfigInfoDao;
import com.zenvilix.system.entity.SysConfigInfo;
import com.zenvilix.system.service.SysConfigInfoService;
import com.zenvilix.system.tool.CmdTool;
import com.zenvilix.system.vo.IpAddrVo;
import com.zenvilix.system.vo.IpAliasVo;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SysConfigInfoServiceImpl extends ServiceImpl<SysConfigInfoDao, SysConfigInfo> implements SysConfigInfoService {
    /** 配置项名：IP 地址、IP 别名（值为 JSON） */
    private static final String IP_ADDR = "ip_addr";
    private static final String IP_ALIAS = "ip_alias";

    /** 使网络配置生效 */
    private static final String NETWORK_RESTART = "systemctl restart network";

    @Override
    public IpAddrVo getIpAddr() {
        return read(IP_ADDR, IpAddrVo.class);
    }

    @Override
    public IpAliasVo aliasInfo() {
        return read(IP_ALIAS, IpAliasVo.class);
    }

    @Override
    public boolean saveOrUpdateIpAddr(IpAddrVo ipAddrVo) {
        return saveNetwork(IP_ADDR, ipAddrVo);
    }

    @Override
    public boolean updateIpAlias(IpAliasVo ipAliasVo) {
        return saveNetwork(IP_ALIAS, ipAliasVo);
    }

    private SysConfigInfo row(String name) {
        return getOne(new LambdaQueryWrapper<SysConfigInfo>().eq(SysConfigInfo::getModeName, name).last("limit 1"));
    }

    private <T> T read(String name, Class<T> type) {
        SysConfigInfo info = row(name);
        return JSON.parseObject(info == null || StringUtils.isBlank(info.getModeValue()) ? "{}" : info.getModeValue(), type);
    }

    private boolean saveNetwork(String name, Object value) {
        SysConfigInfo info = row(name);
        if (info == null) {
            info = new SysConfigInfo();
            info.setModeName(name);
        }
        info.setModeValue(JSON.toJSONString(value));
        boolean saved = saveOrUpdate(info);
        try {
            CmdTool.execShell(NETWORK_RESTART);
        } catch (IOException e) {
            throw new CustomException(e.getMessage());
        }
        return saved;
    }
}
