/*
 * Mapper for cli_param with a lookup of the parameters that belong to one option.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.CliParam;
import com.zenvilix.system.vo.CliParamVo;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface CliParamDao extends BaseMapper<CliParam> {
    /**
     * Returns the rows of the given optionId in id order; an unknown ID gives an empty list.
     */
    @Select("SELECT * FROM cli_param WHERE option_id = #{optionId} ORDER BY id")
    List<CliParamVo> selectByOptionId(Long optionId);
}
