/*
 * Serves the custom-right table as a dictionary list: every row is read in ascending id order and
 * turned into a small map whose keys are id, dictLabel and dictValue, with the label taken from
 * the right's name and the value from its right value.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.SmDeviceMngCustomRightDao;
import com.zenvilix.system.entity.SmDeviceMngCustomRight;
import com.zenvilix.system.service.ISmDeviceMngCustomRightService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class SmDeviceMngCustomRightServiceImpl extends ServiceImpl<SmDeviceMngCustomRightDao, SmDeviceMngCustomRight>
        implements ISmDeviceMngCustomRightService {
    @Override
    public List<Map<String, Object>> getCustomRightDict() {
        return list(new LambdaQueryWrapper<SmDeviceMngCustomRight>().orderByAsc(SmDeviceMngCustomRight::getId)).stream().map(right -> {
            // Capacity 4 holds the three entries without a resize.
            Map<String, Object> item = new HashMap<>(4);
            item.put("id", right.getId());
            item.put("dictLabel", right.getRightName());
            item.put("dictValue", right.getRightValue());
            return item;
        }).collect(Collectors.toList());
    }
}
