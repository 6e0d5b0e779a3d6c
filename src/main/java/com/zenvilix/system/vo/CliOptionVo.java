/*
 * Extends CliOption with its child nodes to form the CLI command tree; equality includes the
 * inherited fields.
 */
package com.zenvilix.system.vo;

import com.zenvilix.system.entity.CliOption;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * CLI 命令树节点及其子节点
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CliOptionVo extends CliOption {
    private List<CliOptionVo> children;
}
