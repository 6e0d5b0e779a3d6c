/*
 * Runs a command through CmdTool and keeps the result in an instance field, so each instance holds
 * the output of its latest execute call. On IOException, the exception's message replaces the
 * output.
 */
package com.zenvilix.common.utils;

import com.zenvilix.system.tool.CmdTool;

import java.io.IOException;

/**
 * 执行一条设备命令（/bin/sh -c）并保留其输出
 */
public class ProcessUtil {
    private String outputMessage = "";

    /**
     * 执行命令并等其结束；输出（或失败原因）由 getOutputMessage 取得
     */
    public void execute(String cmd) {
        try {
            outputMessage = CmdTool.execReadShell(cmd);
        } catch (IOException e) {
            outputMessage = e.getMessage();
        }
    }

    public String getOutputMessage() {
        return outputMessage;
    }
}
