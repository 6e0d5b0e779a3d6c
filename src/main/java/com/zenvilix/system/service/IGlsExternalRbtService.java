/*
 * Manages external ringback tone rows through generic CRUD, and lists PBX endpoints that belong to
 * no SIP user as candidate peer servers.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.GlsExternalRbt;

import java.util.List;

public interface IGlsExternalRbtService extends IService<GlsExternalRbt> {
    /**
     * 与本机对接的 SIP 服务器：PBX 中不属于任何 SIP 用户的终端（ps_endpoints）
     */
    List<Endpoints> getSip();
}
