/*
 * Mapper for cli_option that can also read every row as CliOptionVo.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.CliOption;
import com.zenvilix.system.vo.CliOptionVo;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface CliOptionDao extends BaseMapper<CliOption> {
    /**
     * Reads the whole table with no filter, ordered by id.
     */
    @Select("SELECT * FROM cli_option ORDER BY id")
    List<CliOptionVo> selectVoList();
}
