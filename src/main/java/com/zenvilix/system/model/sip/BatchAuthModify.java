/*
 * Request that applies the same simple services and call-out right to every listed user.
 */
package com.zenvilix.system.model.sip;

import java.util.List;

import lombok.Data;

/**
 * 批量修改简单业务与呼出权限：为空的项不修改
 */
@Data
public class BatchAuthModify {
    private List<Long> ids;

    private String[] simpleBusiness;

    private String callOutAuth;
}
