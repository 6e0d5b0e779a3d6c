/*
 * Manages server-side SIP trunk users through paged search, unique-name saving, lookup and
 * deletion; each write also touches the user's PBX terminal.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmConfigSipServer;

/**
 * 服务端SIP中继用户：每个用户也是 PBX 中的一个终端（ps_endpoints、ps_auths、ps_aors）
 */
public interface ITmConfigSipServerService extends IService<TmConfigSipServer> {
    /** 按用户名（包含）、用户组分页 */
    IPage<TmConfigSipServer> getList(TmConfigSipServer query, Page<TmConfigSipServer> page);

    /** 新增或修改用户及其终端；用户名不能重复 */
    boolean saveOrUpdateTmConfigSipServer(TmConfigSipServer tmConfigSipServer);

    /**
     * Loads one trunk user by record id.
     */
    TmConfigSipServer getTmConfigServerById(Long id);

    /** 删除用户及其终端 */
    boolean deleteTmConfigServerById(Long id);
}
