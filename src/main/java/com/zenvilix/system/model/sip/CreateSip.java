package com.zenvilix.system.model.sip;

import com.zenvilix.system.entity.SipUser;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批量新增SIP用户：自起始短号（长号、设备ID同样）起连续 userCount 个，其余属性各用户相同
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CreateSip extends SipUser {
    /** 新增用户数 */
    private int userCount;
}
