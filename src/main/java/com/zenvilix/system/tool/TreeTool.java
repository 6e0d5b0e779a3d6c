/*
 * Builds parent-child trees from flat lists of nodes that have a Long id and parent id, and
 * collects the ids under a node by a breadth-first walk.
 */
package com.zenvilix.system.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 按 id、父 id 组织的节点
 */
public class TreeTool {
    /**
     * 组装树：父节点不在列表中（如 0）的节点为根
     */
    public static <T> List<T> build(List<T> nodes, Function<T, Long> id, Function<T, Long> parentId,
                                    BiConsumer<T, List<T>> setChildren) {
        // Null parent ids are grouped under 0, so nodes with parent 0 and nodes with no parent
        // share one list.
        Map<Long, List<T>> byParent = nodes.stream()
                .collect(Collectors.groupingBy(n -> Objects.requireNonNullElse(parentId.apply(n), 0L)));
        Set<Long> ids = nodes.stream().map(id).collect(Collectors.toSet());
        // Every node gets a list, empty for leaves, and children keep their input order.
        nodes.forEach(n -> setChildren.accept(n, byParent.getOrDefault(id.apply(n), new ArrayList<>())));
        // The root test uses the raw parent id: null, 0 or any id not present in the list makes
        // the node a root.
        return nodes.stream().filter(n -> !ids.contains(parentId.apply(n))).collect(Collectors.toList());
    }

    /**
     * 节点及其全部子孙的 id
     */
    public static <T> List<Long> subtree(List<T> nodes, Long rootId, Function<T, Long> id, Function<T, Long> parentId) {
        List<Long> result = new ArrayList<>();
        result.add(rootId);
        // result grows during the loop, giving breadth-first order, and each level rescans all
        // nodes. Example: nodes 2→1 and 3→2 with root 1 give [1, 2, 3].
        for (int i = 0; i < result.size(); i++) {
            Long current = result.get(i);
            nodes.stream().filter(n -> current.equals(parentId.apply(n))).map(id).forEach(result::add);
        }
        return result;
    }
}
