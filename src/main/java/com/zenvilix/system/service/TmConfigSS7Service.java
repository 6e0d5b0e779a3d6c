/*
 * SS7 trunk configuration: local exchanges and peer points keyed by string index, peers carrying
 * E1 trunks and MTP links, and advanced settings per office route and signalling type. It declares
 * its own CRUD rather than extending IService.
 */
package com.zenvilix.system.service;

import com.zenvilix.system.entity.ss7.TmConfigSS7Local;
import com.zenvilix.system.entity.ss7.TmConfigSS7Point;
import com.zenvilix.system.vo.TmConfigSS7ExpertVO;
import com.zenvilix.system.vo.TmConfigSS7VO;

import java.util.List;
import java.util.Map;

/**
 * SS7中继：本局、对局（按索引）、对局的E1中继与MTP链路、局向的高级配置
 */
public interface TmConfigSS7Service {
    /** 图数据：locals、points */
    Map<String, Object> all();

    void deleteAll();

    List<Map<String, String>> allLocalName();

    List<Map<String, String>> allPointName();

    TmConfigSS7Local getLocal(String index);

    /** 按索引新增或修改 */
    void saveLocal(TmConfigSS7Local local);

    /** 删除本局；force 为 false 时有对局使用它则拒绝 */
    void deleteLocal(String index, boolean force);

    TmConfigSS7Point getPoint(String index);

    /** 按索引新增或修改 */
    void savePoint(TmConfigSS7Point point);

    /** 删除对局及其E1中继、MTP链路 */
    void deletePoint(String index);

    /**
     * Returns the trunks and MTP links of one peer, selected by that peer's index.
     */
    TmConfigSS7VO list(String pointIndex);

    /** 新增或修改对局的E1中继与MTP链路 */
    void saveTrunk(TmConfigSS7VO ss7VO);

    void deleteTrunk(List<Integer> ids);

    void deleteMtp(List<Integer> ids);

    /** 未配置时 params 为空 */
    TmConfigSS7ExpertVO expert(String officeRouteId, String signallingType);

    void saveExpert(TmConfigSS7ExpertVO expertVO);
}
