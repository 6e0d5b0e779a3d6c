/*
 * Carries all parameters of one command-tree node so they are saved together.
 */
package com.zenvilix.system.vo;

import java.util.List;

import lombok.Data;

/**
 * 一个命令树节点的参数，一次保存
 */
@Data
public class CliParamsVo {
    private Long optionId;

    private List<CliParamVo> params;
}
