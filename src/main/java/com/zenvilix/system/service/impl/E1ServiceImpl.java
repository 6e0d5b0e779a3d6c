/*
 * Reads E1 records, either a single record by slot and port or the whole set as a two-level tree
 * with a slot node above its port leaves.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.E1Dao;
import com.zenvilix.system.entity.E1;
import com.zenvilix.system.entity.E1Tree;
import com.zenvilix.system.service.E1Service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class E1ServiceImpl extends ServiceImpl<E1Dao, E1> implements E1Service {
    @Override
    public E1 getE1Info(String slot, String port) {
        // last("limit 1") appends raw SQL, so getOne receives at most one row even when several
        // share the same slot and port, and it returns null when none do.
        return getOne(new LambdaQueryWrapper<E1>().eq(E1::getSlot, slot).eq(E1::getPort, port).last("limit 1"));
    }

    @Override
    public List<E1Tree> getE1Tree() {
        // A LinkedHashMap keeps the slots in the sorted order in which they first appear. For
        // example, rows (1,1), (1,2), (2,1) produce slot "1" with leaves "1/1" and "1/2", followed
        // by slot "2" with leaf "2/1".
        Map<String, E1Tree> slots = new LinkedHashMap<>();
        for (E1 e1 : list(new LambdaQueryWrapper<E1>().orderByAsc(E1::getSlot, E1::getPort))) {
            E1Tree slot = slots.computeIfAbsent(e1.getSlot(), s -> node(s, s, new ArrayList<>()));
            // A leaf's id joins the slot and port so that ids stay unique across slots, while its
            // label is just the port. Slot nodes get an empty list of children and leaves get
            // null.
            slot.getChildren().add(node(e1.getSlot() + "/" + e1.getPort(), e1.getPort(), null));
        }
        return new ArrayList<>(slots.values());
    }

    private static E1Tree node(String id, String label, List<E1Tree> children) {
        E1Tree node = new E1Tree();
        node.setId(id);
        node.setLabel(label);
        node.setChildren(children);
        return node;
    }
}
