/*
 * E1 service. It looks up one E1 status by slot and port and builds the tree of slots and ports.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.E1;
import com.zenvilix.system.entity.E1Tree;

import java.util.List;

public interface E1Service extends IService<E1> {
    /**
     * 槽位、端口的 E1 状态，没有时为 null
     */
    E1 getE1Info(String slot, String port);

    /**
     * 槽位为枝、端口为叶的树
     */
    List<E1Tree> getE1Tree();
}
