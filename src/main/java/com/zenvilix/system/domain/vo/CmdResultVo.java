/*
 * Outcome flag and output lines of a command; the all-args constructor builds it in one call.
 */
package com.zenvilix.system.domain.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 诊断命令的结果：是否成功及输出各行
 */
@Data
@AllArgsConstructor
public class CmdResultVo {
    private boolean success;

    private List<String> lines;
}
