package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.system.dao.GsVmsDao;
import com.zenvilix.system.entity.GsVms;
import com.zenvilix.system.service.ICommonDictService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonDictServiceImpl implements ICommonDictService {
    @Autowired
    private GsVmsDao gsVmsDao;

    private static Map<String, String> item(String label, String value) {
        Map<String, String> item = new HashMap<>(4);
        item.put("label", label);
        item.put("value", value);
        return item;
    }

    @Override
    public List<Map<String, String>> getVoiceMailDict() {
        return gsVmsDao.selectList(new LambdaQueryWrapper<GsVms>().orderByAsc(GsVms::getVoiceMailboxNumber)).stream()
                .map(vms -> item(vms.getVoiceMailboxNumber(), vms.getVoiceMailboxNumber())).collect(Collectors.toList());
    }
}
