package com.zenvilix.system.model;

import lombok.Data;

/**
 * 活动会话，PBX 以 JSON 写入 Redis 库 1 的 active_session:*
 */
@Data
public class CallStatusVo {
    /** 主叫 */
    private String caller;

    /** 被叫 */
    private String called;

    /** 应答时间(毫秒时间戳)，未应答时为空 */
    private Long answerTime;

    /** 已通话时长 HH:mm:ss */
    private String usage;
}
