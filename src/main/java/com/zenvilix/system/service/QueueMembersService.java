/*
 * PBX queue membership rows, where queue names combine a prefix constant with a group number.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.QueueMembers;

import java.util.List;

/**
 * PBX 队列成员：寻线组队列 huntGroup:组号，话务台组队列 consoleGroup:组号，接口 PJSIP/设备ID
 */
public interface QueueMembersService extends IService<QueueMembers> {
    /**
     * Interface fields are implicitly public static final, so callers read
     * QueueMembersService.HUNT_GROUP directly; group 3 gives huntGroup:3.
     */
    String HUNT_GROUP = "huntGroup:";

    String CONSOLE_GROUP = "consoleGroup:";

    /** 按接口删除某队列的成员 */
    int deleteMembers(String queueName, List<String> interfaces);

    /** 设备加入队列（不暂停） */
    boolean addMember(String queueName, String deviceId, Integer penalty);

    /** 删除整个队列的成员 */
    int deleteQueue(String queueName);
}
