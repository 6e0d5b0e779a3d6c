/*
 * Stores each named access list as ordered rule rows that share its name. Saving replaces all rows
 * of that name in one transaction that rolls back on any exception; removal deletes the rows
 * matching any given name.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.dao.AcltableDao;
import com.zenvilix.system.entity.Acltable;
import com.zenvilix.system.service.AcltableService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AcltableServiceImpl extends ServiceImpl<AcltableDao, Acltable> implements AcltableService {
    /**
     * PBX 按 rule_order 依次套用：先拒绝所有地址（0 号规则），再逐条允许地址池中的地址
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveAcltable(Acltable acltable) {
        // Rules come from the list when it is non-empty; otherwise they come from splitting the
        // rule string at commas.
        List<String> rules = CollectionUtils.isNotEmpty(acltable.getRules()) ? acltable.getRules()
                : Arrays.asList(StringUtils.split(StringUtils.defaultString(acltable.getRule()), ","));
        if (StringUtils.isBlank(acltable.getName()) || rules.isEmpty()) {
            return false;
        }
        // Old rows for this name are removed first, so re-saving with fewer addresses leaves no
        // stale permits behind.
        remove(new LambdaQueryWrapper<Acltable>().eq(Acltable::getName, acltable.getName()));
        List<Acltable> rows = new ArrayList<>();
        rows.add(rule(acltable.getName(), "deny", 0, "0.0.0.0/0.0.0.0"));
        for (String rule : rules) {
            // rows.size() is the next order number: after the deny at 0, the first permit gets 1
            // and the second gets 2. Spaces around each address are trimmed.
            rows.add(rule(acltable.getName(), "permit", rows.size(), rule.trim()));
        }
        return saveBatch(rows);
    }

    private static Acltable rule(String name, String sense, int order, String rule) {
        Acltable row = new Acltable();
        row.setName(name);
        row.setSense(sense);
        row.setRuleOrder(order);
        row.setRule(rule);
        return row;
    }

    @Override
    public boolean removeAcltables(List<Acltable> acltables) {
        List<String> names = acltables.stream().map(Acltable::getName).collect(Collectors.toList());
        // An empty name list returns false and deletes nothing.
        return !names.isEmpty() && remove(new LambdaQueryWrapper<Acltable>().in(Acltable::getName, names));
    }
}
