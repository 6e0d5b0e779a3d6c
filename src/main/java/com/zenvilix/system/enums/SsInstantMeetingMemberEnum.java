package com.zenvilix.system.enums;

/**
 * 立即式会议与会者的身份（与会者信息的 type 存常量名）
 */
public enum SsInstantMeetingMemberEnum {
    /** 主持人（发起者或受让主席） */
    TYPE_ADMIN,
    /** 普通与会者 */
    TYPE_GUEST
}
