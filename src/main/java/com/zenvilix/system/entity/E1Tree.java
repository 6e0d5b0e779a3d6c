/*
 * Tree node; children holds nested nodes, such as ports beneath a slot.
 */
package com.zenvilix.system.entity;

import java.util.List;

import lombok.Data;

/**
 * E1 槽号树：槽位下挂端口
 */
@Data
public class E1Tree {
    private String id;

    private String label;

    private List<E1Tree> children;
}
