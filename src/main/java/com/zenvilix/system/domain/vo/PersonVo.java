/*
 * Self-referencing node, so one type serves both tree levels; label is the shown text.
 */
package com.zenvilix.system.domain.vo;

import java.util.List;

import lombok.Data;

/**
 * 通讯录树的节点：部门（children 为成员）或成员（id 为账号）
 */
@Data
public class PersonVo {
    private String id;

    private String label;

    private List<PersonVo> children;
}
