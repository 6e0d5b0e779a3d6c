/*
 * Mapper for cli_command that can also read every row as CliCommandVo.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.CliCommand;
import com.zenvilix.system.vo.CliCommandVo;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface CliCommandDao extends BaseMapper<CliCommand> {
    /**
     * Reads the whole table with no filter, ordered by id.
     */
    @Select("SELECT * FROM cli_command ORDER BY id")
    List<CliCommandVo> selectVoList();
}
