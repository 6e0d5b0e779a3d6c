/*
 * Adds the self-service flag, the user id and the simple services needed when ringing settings are
 * saved.
 */
package com.zenvilix.system.model;

import com.zenvilix.system.entity.UmSipUserRinging;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 振铃配置编辑：非自助服务时同时写入用户的简单业务
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UpdateSipUserRinging extends UmSipUserRinging {
    private Boolean selfService;

    private Long sipUserId;

    private String[] simpleBusiness;
}
