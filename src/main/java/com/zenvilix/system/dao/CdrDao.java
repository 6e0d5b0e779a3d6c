package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.Cdr;

public interface CdrDao extends BaseMapper<Cdr> {
}
