/*
 * Stores PRA/QSIG trunk rows and per-route expert settings that the mapper holds as JSON text.
 * save writes the rows and then one expert blob per trunk type in one transaction, getExpert
 * parses a blob back into a map, and deleteByOfficeRouteId clears both for a route.
 */
package com.zenvilix.system.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.TmConfigPraQsigDao;
import com.zenvilix.system.entity.TmConfigPraQsig;
import com.zenvilix.system.service.TmConfigPraQsigService;
import com.zenvilix.system.vo.TmConfigPraQsigVo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TmConfigPraQsigServiceImpl extends ServiceImpl<TmConfigPraQsigDao, TmConfigPraQsig>
        implements TmConfigPraQsigService {
    @Override
    public Map<String, Object> getExpert(String officeRouteId, String trunkType) {
        String config = baseMapper.selectExpert(officeRouteId, trunkType);
        // Nothing stored yields an empty map, not null.
        return config == null ? new HashMap<>(4) : JSON.parseObject(config);
    }

    @Override
    public Map<String, Object> praQsigList(String type) {
        // Rows in id order are grouped by route id as text, with routes kept in order of their
        // first row; a null route id becomes the key "null".
        return new LinkedHashMap<>(list(new LambdaQueryWrapper<TmConfigPraQsig>().eq(TmConfigPraQsig::getType, type)
                .orderByAsc(TmConfigPraQsig::getId)).stream()
                .collect(Collectors.groupingBy(row -> String.valueOf(row.getOfficeRouteId()), LinkedHashMap::new,
                        Collectors.toList())));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean save(TmConfigPraQsigVo vo) {
        List<TmConfigPraQsig> list = vo.getList();
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        // The form's shared limits and media flags are copied onto every row, so all rows of one
        // save carry the same values.
        list.forEach(row -> {
            row.setMaxRestrictedCalls(vo.getMaxRestrictedCalls());
            row.setMaxOutRestrictedCalls(vo.getMaxOutRestrictedCalls());
            row.setEarlyMedia(vo.getEarlyMedia());
            row.setPlayFakeBell(vo.getPlayFakeBell());
        });
        saveOrUpdateBatch(list);
        // Only the first row's route keys the expert settings.
        String officeRouteId = list.get(0).getOfficeRouteId();
        Map<String, Map<String, Object>> experts = new HashMap<>(4);
        experts.put("inTrunk", vo.getInTrunk());
        experts.put("outTrunk", vo.getOutTrunk());
        experts.put("bothTrunk", vo.getBothTrunk());
        experts.forEach((trunkType, expert) -> {
            // A trunk type with no map in the form is skipped, leaving its stored settings
            // untouched.
            if (expert != null) {
                baseMapper.replaceExpert(officeRouteId, trunkType, JSON.toJSONString(expert));
            }
        });
        return true;
    }

    @Override
    public boolean delete(List<Long> ids) {
        return removeByIds(ids);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteByOfficeRouteId(String officeRouteId) {
        // Experts and rows go in one transaction, so a failure in either keeps both.
        baseMapper.deleteExpert(officeRouteId);
        return remove(new LambdaQueryWrapper<TmConfigPraQsig>().eq(TmConfigPraQsig::getOfficeRouteId, officeRouteId));
    }
}
