/*
 * Gives generic CRUD for emergency call rows, plus a lookup of every row whose call source number
 * is in a given list.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.GsEmergencyCallDao;
import com.zenvilix.system.entity.GsEmergencyCall;
import com.zenvilix.system.service.IGsEmergencyCallService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class GsEmergencyCallServiceImpl extends ServiceImpl<GsEmergencyCallDao, GsEmergencyCall>
        implements IGsEmergencyCallService {
    @Override
    public List<GsEmergencyCall> getGsEmergencyCallByCallSourceNo(List<String> callSourceNos) {
        // A row matches when its call source number equals any value in the list.
        return list(new LambdaQueryWrapper<GsEmergencyCall>().in(GsEmergencyCall::getCallSourceNumber, callSourceNos));
    }
}
