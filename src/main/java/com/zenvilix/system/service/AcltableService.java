/*
 * Service for Acltable rows grouped by name. On top of MyBatis-Plus IService, it adds saving that
 * replaces by name and removal by name.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.Acltable;

import java.util.List;

public interface AcltableService extends IService<Acltable> {
    /**
     * 保存地址池：以 name 为索引，其规则（rules，或以逗号分隔的 rule）替换该索引原有的规则
     */
    boolean saveAcltable(Acltable acltable);

    /**
     * 删除这些地址池（按 name）的全部规则
     */
    boolean removeAcltables(List<Acltable> acltables);
}
