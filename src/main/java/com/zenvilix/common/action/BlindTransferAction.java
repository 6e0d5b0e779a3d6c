/*
 * Holds the three values of an Asterisk manager BlindTransfer request; asterisk-java sends the
 * action named by getAction and takes the other request fields from the getter properties, so
 * renaming a getter renames the field sent.
 */
package com.zenvilix.common.action;

import org.asteriskjava.manager.action.AbstractManagerAction;

/**
 * AMI 动作 BlindTransfer：把通道盲转到 context 中的 exten
 */
public class BlindTransferAction extends AbstractManagerAction {
    private static final long serialVersionUID = 1L;

    private final String channel;

    private final String context;

    private final String exten;

    public BlindTransferAction(String channel, String context, String exten) {
        this.channel = channel;
        this.context = context;
        this.exten = exten;
    }

    @Override
    public String getAction() {
        return "BlindTransfer";
    }

    public String getChannel() {
        return channel;
    }

    public String getContext() {
        return context;
    }

    public String getExten() {
        return exten;
    }
}
