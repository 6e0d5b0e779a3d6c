/*
 * Holds a voicemail box number range and a type filter, all as strings.
 */
package com.zenvilix.system.model;

import lombok.Data;

/**
 * 语音信箱查询条件：信箱号码范围与类型
 */
@Data
public class QueryGlsVms {
    private String startVoiceMailboxNumber;

    private String endVoiceMailboxNumber;

    private String searchVoiceMailboxType;
}
