package com.zenvilix.system.vo;

import com.zenvilix.system.entity.CliParam;

/**
 * CLI 命令参数（接口出入参）
 */
public class CliParamVo extends CliParam {
}
