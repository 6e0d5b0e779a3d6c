package com.zenvilix.system.service;

import com.zenvilix.system.vo.CliParamVo;

import java.util.List;

/**
 * CLI 命令参数
 */
public interface CliParamService {
    /**
     * 命令树节点的参数
     */
    List<CliParamVo> commandParams(Long optionId);
}
