/*
 * Mapper for API clients that also lists them together with their role name.
 */
package com.zenvilix.system.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenvilix.system.entity.api.Client;
import com.zenvilix.system.vo.ClientVo;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface ClientDao extends BaseMapper<Client> {
    /**
     * The LEFT JOIN keeps clients whose role_id matches no role, giving them a null role_name;
     * results are sorted by client name.
     */
    @Select("SELECT c.client_id, c.client_name, c.client_secret, c.role_id, r.role_name FROM api_client c"
            + " LEFT JOIN api_client_role r ON r.id = c.role_id ORDER BY c.client_name")
    List<ClientVo> selectClientList();
}
