/*
 * Trusted-number list row: the trust entity plus the number of the trusted device, with equality
 * covering the inherited fields.
 */
package com.zenvilix.system.vo;

import com.zenvilix.system.entity.UmSipUserTrust;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 信任号码列表行：被信任设备的号码
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UmSipUserTrustVO extends UmSipUserTrust {
    private String number;
}
