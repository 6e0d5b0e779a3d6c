/*
 * Holds the one channel value for an Asterisk manager CancelAtxfer request, sent under the action
 * name returned by getAction.
 */
package com.zenvilix.common.action;

import org.asteriskjava.manager.action.AbstractManagerAction;

/**
 * AMI 动作 CancelAtxfer：取消通道上进行中的咨询转
 */
public class CancelAtxferAction extends AbstractManagerAction {
    private static final long serialVersionUID = 1L;

    private final String channel;

    public CancelAtxferAction(String channel) {
        this.channel = channel;
    }

    @Override
    public String getAction() {
        return "CancelAtxfer";
    }

    public String getChannel() {
        return channel;
    }
}
