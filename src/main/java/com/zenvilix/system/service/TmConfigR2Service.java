/*
 * R2 trunk configuration in three layers: local exchanges named by string, peer E1 port settings
 * per office route, and four custom channel-associated signalling tables tied to a local by name.
 * Each custom table follows one pattern: list by local name, save a list, delete by Integer ids.
 * It is not an IService, so no generic CRUD is inherited.
 */
package com.zenvilix.system.service;

import com.zenvilix.system.entity.r2.TmConfigR2Local;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomLineIssue;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomLineReport;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomRegisterIssue;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomRegisterReport;
import com.zenvilix.system.vo.TmConfigR2PointVO;

import java.util.List;
import java.util.Map;

/**
 * R2中继：本局（按名称）、各局向的对局E1口、本局的自定义随路信令
 */
public interface TmConfigR2Service {
    /** 图数据：locals、points */
    Map<String, Object> all();

    void deleteAll();

    /** 本局名称字典 */
    List<Map<String, String>> allLocalName();

    /**
     * Locals are keyed by name, so lookups and deleteConfigR2LocalByName take the name rather than
     * a row id.
     */
    TmConfigR2Local getByName(String name);

    /** 按名称新增或修改 */
    void saveLocal(TmConfigR2Local local);

    /** 删除本局及其自定义随路信令 */
    void deleteConfigR2LocalByName(String name);

    TmConfigR2PointVO pointConfig(String officeRouteId);

    /** 以 VO 中的E1口替换该局向的对局配置 */
    void saveTmConfigR2Point(TmConfigR2PointVO pointVO);

    /**
     * deleteTmConfigR2Point is overloaded: this form removes by office route id, and the next one
     * removes by a list of row ids.
     */
    void deleteTmConfigR2Point(String officeRouteId);

    void deleteTmConfigR2Point(List<Integer> ids);

    List<TmConfigR2LocalCustomRegisterReport> getCustomRegisterReportByName(String localName);

    void saveCustomRegisterReport(List<TmConfigR2LocalCustomRegisterReport> list);

    void deleteCustomRegisterReport(List<Integer> ids);

    List<TmConfigR2LocalCustomRegisterIssue> getCustomRegisterIssueByName(String localName);

    void saveCustomRegisterIssue(List<TmConfigR2LocalCustomRegisterIssue> list);

    void deleteCustomRegisterIssue(List<Integer> ids);

    List<TmConfigR2LocalCustomLineReport> getCustomLineReportByName(String localName);

    void saveCustomLineReport(List<TmConfigR2LocalCustomLineReport> list);

    void deleteCustomLineReport(List<Integer> ids);

    List<TmConfigR2LocalCustomLineIssue> getCustomLineIssueByName(String localName);

    void saveCustomLineIssue(List<TmConfigR2LocalCustomLineIssue> list);

    void deleteCustomLineIssue(List<Integer> ids);
}
