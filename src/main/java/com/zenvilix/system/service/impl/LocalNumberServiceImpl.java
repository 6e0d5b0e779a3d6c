/*
 * Looks up LocalNumber rows, either in bulk for the members of a hunt group or one at a time by
 * number.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.LocalNumberDao;
import com.zenvilix.system.entity.GsHuntGroupMember;
import com.zenvilix.system.entity.LocalNumber;
import com.zenvilix.system.service.ILocalNumberService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class LocalNumberServiceImpl extends ServiceImpl<LocalNumberDao, LocalNumber> implements ILocalNumberService {
    @Override
    public List<LocalNumber> queryLocalNumberByHuntGroupDeviceIds(List<GsHuntGroupMember> members) {
        List<String> deviceIds = members.stream().map(GsHuntGroupMember::getMemberDeviceId).collect(Collectors.toList());
        // An empty member list returns a new empty list without querying, which keeps an empty IN
        // list out of the SQL.
        if (deviceIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Matches the deviceNumber column against the members' device ids; members with no row are
        // simply absent, and the rows come back in no guaranteed order.
        return list(new LambdaQueryWrapper<LocalNumber>().in(LocalNumber::getDeviceNumber, deviceIds));
    }

    @Override
    public LocalNumber getLocalNumberByNumber(String number) {
        // limit 1 picks a single row when a number repeats; the result is null when there is none.
        return getOne(new LambdaQueryWrapper<LocalNumber>().eq(LocalNumber::getNumber, number).last("limit 1"));
    }
}
