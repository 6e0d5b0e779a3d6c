/*
 * Manages the CLI command tree and each node's parameters. Nodes and parameters are inserted or
 * updated depending on whether they have an id. Removing a node also removes its subtree, while
 * removeParams deletes parameters only.
 */
package com.zenvilix.system.service;

import com.zenvilix.system.vo.CliOptionVo;
import com.zenvilix.system.vo.CliParamsVo;

import java.util.List;

/**
 * CLI 命令树及节点参数
 */
public interface CliCommandTreeService {
    List<CliOptionVo> cliTree();

    /**
     * 无 id 时新增节点，否则修改
     */
    void saveCliCommand(CliOptionVo cliOptionVo);

    /**
     * 保存一个节点的参数：无 id 的新增，其余修改
     */
    void saveCliCommandParam(CliParamsVo cliParamsVo);

    /**
     * 删除节点、其子孙及它们的参数
     */
    void removeCliCommand(Long id);

    void removeParams(List<Long> ids);
}
