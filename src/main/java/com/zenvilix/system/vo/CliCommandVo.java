/*
 * Adds a list of child commands to CliCommand so commands can be returned as a nested tree.
 */
package com.zenvilix.system.vo;

import com.zenvilix.system.entity.CliCommand;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * CLI 命令及其子命令
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CliCommandVo extends CliCommand {
    private List<CliCommandVo> children;
}
