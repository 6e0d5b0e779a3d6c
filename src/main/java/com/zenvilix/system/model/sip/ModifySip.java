package com.zenvilix.system.model.sip;

import com.zenvilix.system.entity.SipUser;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * SIP用户详情与修改，含闹钟配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ModifySip extends SipUser {
    /** 闹钟时间 HH:mm */
    private String clockTime;

    /** 闹钟重复（星期，逗号分隔） */
    private String repeatDays;
}
