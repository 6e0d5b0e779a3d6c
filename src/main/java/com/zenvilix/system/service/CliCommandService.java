/*
 * Manages CLI commands as a tree. tree reads it, save inserts or updates, and remove also deletes
 * child commands.
 */
package com.zenvilix.system.service;

import com.zenvilix.system.vo.CliCommandVo;

import java.util.List;

/**
 * CLI 命令
 */
public interface CliCommandService {
    List<CliCommandVo> tree();

    /**
     * 无 id 时新增，否则修改
     */
    void save(CliCommandVo cliCommandVo);

    /**
     * 删除命令及其子命令
     */
    void remove(Long id);
}
