/*
 * PRA/QSIG trunk settings: one row per E1 port, grouped by office route, plus advanced settings
 * per route and trunk direction.
 */
package com.zenvilix.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenvilix.system.entity.TmConfigPraQsig;
import com.zenvilix.system.vo.TmConfigPraQsigVo;

import java.util.List;
import java.util.Map;

public interface TmConfigPraQsigService extends IService<TmConfigPraQsig> {
    /** 局向的高级配置，trunkType 为 inTrunk、outTrunk 或 bothTrunk；未配置时为空 */
    Map<String, Object> getExpert(String officeRouteId, String trunkType);

    /** 图数据：该类型的各行按局向分组 */
    Map<String, Object> praQsigList(String type);

    /** 保存各E1口（局向级配置写入每一行）与局向的三项高级配置 */
    boolean save(TmConfigPraQsigVo vo);

    /**
     * Deletes rows by id; removing a whole route together with its advanced settings is done by
     * deleteByOfficeRouteId.
     */
    boolean delete(List<Long> ids);

    /** 删除局向的全部行与其高级配置 */
    boolean deleteByOfficeRouteId(String officeRouteId);
}
