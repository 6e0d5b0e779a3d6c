/*
 * Edits rows of the queue member table, each of which ties an interface string to a named queue.
 * The soft console group services call addMember and deleteQueue to keep queues in line with group
 * membership.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.system.dao.QueueMembersDao;
import com.zenvilix.system.entity.QueueMembers;
import com.zenvilix.system.service.QueueMembersService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class QueueMembersServiceImpl extends ServiceImpl<QueueMembersDao, QueueMembers> implements QueueMembersService {
    @Override
    public int deleteMembers(String queueName, List<String> interfaces) {
        // An empty interface list returns 0 without a query, which keeps an empty IN out of the
        // SQL.
        if (interfaces.isEmpty()) {
            return 0;
        }
        return baseMapper.delete(new LambdaQueryWrapper<QueueMembers>().eq(QueueMembers::getQueueName, queueName)
                .in(QueueMembers::getInter, interfaces));
    }

    @Override
    public boolean addMember(String queueName, String deviceId, Integer penalty) {
        QueueMembers member = new QueueMembers();
        member.setQueueName(queueName);
        // The interface is the PJSIP code followed by the device id, and SipUserServiceImpl.delete
        // builds the same string to clear a user's queue rows.
        member.setInter(SipUserBusinessEnum.PJSIP.getCode() + deviceId);
        member.setPenalty(penalty);
        // New members start unpaused.
        member.setPaused(0);
        return save(member);
    }

    @Override
    public int deleteQueue(String queueName) {
        // Removes every member of the queue and returns the number of rows deleted, which is 0
        // when the queue had none.
        return baseMapper.delete(new LambdaQueryWrapper<QueueMembers>().eq(QueueMembers::getQueueName, queueName));
    }
}
