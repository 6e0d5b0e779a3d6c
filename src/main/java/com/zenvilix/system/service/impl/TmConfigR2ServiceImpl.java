/*
 * Manages R2 signalling configuration across six tables: named locals, per-route points, and four
 * custom register and line report and issue tables tied to a local by local_name. Locals are
 * upserted by name, and deleting one also clears its rows in the four custom tables. Saving a
 * route's points replaces them wholesale. Custom rows are read per local in id order and saved or
 * deleted in batches. The deletes that span several tables each run in one transaction, so no
 * table is left half-cleared.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.toolkit.Db;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.r2.TmConfigR2LocalCustomLineIssueDao;
import com.zenvilix.system.dao.r2.TmConfigR2LocalCustomLineReportDao;
import com.zenvilix.system.dao.r2.TmConfigR2LocalCustomRegisterIssueDao;
import com.zenvilix.system.dao.r2.TmConfigR2LocalCustomRegisterReportDao;
import com.zenvilix.system.dao.r2.TmConfigR2LocalDao;
import com.zenvilix.system.dao.r2.TmConfigR2PointDao;
import com.zenvilix.system.entity.r2.TmConfigR2Local;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomLineIssue;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomLineReport;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomRegisterIssue;
import com.zenvilix.system.entity.r2.TmConfigR2LocalCustomRegisterReport;
import com.zenvilix.system.entity.r2.TmConfigR2Point;
import com.zenvilix.system.service.TmConfigR2Service;
import com.zenvilix.system.vo.TmConfigR2PointVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TmConfigR2ServiceImpl implements TmConfigR2Service {
    @Autowired
    private CommonDictDao commonDictDao;

    @Autowired
    private TmConfigR2LocalDao localDao;

    @Autowired
    private TmConfigR2PointDao pointDao;

    @Autowired
    private TmConfigR2LocalCustomRegisterReportDao registerReportDao;

    @Autowired
    private TmConfigR2LocalCustomRegisterIssueDao registerIssueDao;

    @Autowired
    private TmConfigR2LocalCustomLineReportDao lineReportDao;

    @Autowired
    private TmConfigR2LocalCustomLineIssueDao lineIssueDao;

    /**
     * Shared by the four custom tables, which all key on local_name; rows come back in ascending
     * id order.
     */
    private static <T> QueryWrapper<T> byLocalName(String localName) {
        return new QueryWrapper<T>().eq("local_name", localName).orderByAsc("id");
    }

    @Override
    public Map<String, Object> all() {
        Map<String, Object> map = new HashMap<>(4);
        // A null wrapper carries no condition, so both lists hold every row.
        map.put("locals", localDao.selectList(null));
        map.put("points", pointDao.selectList(null));
        return map;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteAll() {
        // Each null wrapper deletes every row of its table, and the transaction makes the six
        // deletes succeed or roll back together.
        localDao.delete(null);
        pointDao.delete(null);
        registerReportDao.delete(null);
        registerIssueDao.delete(null);
        lineReportDao.delete(null);
        lineIssueDao.delete(null);
    }

    @Override
    public List<Map<String, String>> allLocalName() {
        return commonDictDao.selectR2LocalDict();
    }

    @Override
    public TmConfigR2Local getByName(String name) {
        // selectOne returns null when no local has the name and fails when several do.
        return localDao.selectOne(new QueryWrapper<TmConfigR2Local>().eq("name", name));
    }

    @Override
    public void saveLocal(TmConfigR2Local local) {
        // Updates the row with the same name first and inserts only when that update touches no
        // row, so the name acts as the key rather than the id.
        Db.saveOrUpdate(local, new LambdaUpdateWrapper<>(TmConfigR2Local.class)
                .eq(TmConfigR2Local::getName, local.getName()));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteConfigR2LocalByName(String name) {
        // Removes the local and every custom row that names it in local_name.
        localDao.delete(new QueryWrapper<TmConfigR2Local>().eq("name", name));
        registerReportDao.delete(byLocalName(name));
        registerIssueDao.delete(byLocalName(name));
        lineReportDao.delete(byLocalName(name));
        lineIssueDao.delete(byLocalName(name));
    }

    @Override
    public TmConfigR2PointVO pointConfig(String officeRouteId) {
        return new TmConfigR2PointVO(officeRouteId, pointDao.selectList(
                new QueryWrapper<TmConfigR2Point>().eq("office_route_id", officeRouteId).orderByAsc("slot", "port")));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveTmConfigR2Point(TmConfigR2PointVO pointVO) {
        // Saving replaces the route's points: all existing ones are deleted, then each given point
        // is inserted as new.
        deleteTmConfigR2Point(pointVO.getOfficeRouteId());
        pointVO.getPoints().forEach(point -> {
            // Clearing the id forces an insert with a fresh id, and the route id from the VO wins
            // over any route id on the point.
            point.setId(null);
            point.setOfficeRouteId(pointVO.getOfficeRouteId());
            pointDao.insert(point);
        });
    }

    @Override
    public void deleteTmConfigR2Point(String officeRouteId) {
        // Removes every point of the route, either on its own or as the first step of a save.
        pointDao.delete(new QueryWrapper<TmConfigR2Point>().eq("office_route_id", officeRouteId));
    }

    @Override
    public void deleteTmConfigR2Point(List<Integer> ids) {
        pointDao.deleteBatchIds(ids);
    }

    @Override
    public List<TmConfigR2LocalCustomRegisterReport> getCustomRegisterReportByName(String localName) {
        return registerReportDao.selectList(byLocalName(localName));
    }

    @Override
    public void saveCustomRegisterReport(List<TmConfigR2LocalCustomRegisterReport> list) {
        // Each row is inserted or updated according to its id; the other three custom save methods
        // work the same way.
        Db.saveOrUpdateBatch(list);
    }

    @Override
    public void deleteCustomRegisterReport(List<Integer> ids) {
        registerReportDao.deleteBatchIds(ids);
    }

    @Override
    public List<TmConfigR2LocalCustomRegisterIssue> getCustomRegisterIssueByName(String localName) {
        return registerIssueDao.selectList(byLocalName(localName));
    }

    @Override
    public void saveCustomRegisterIssue(List<TmConfigR2LocalCustomRegisterIssue> list) {
        Db.saveOrUpdateBatch(list);
    }

    @Override
    public void deleteCustomRegisterIssue(List<Integer> ids) {
        registerIssueDao.deleteBatchIds(ids);
    }

    @Override
    public List<TmConfigR2LocalCustomLineReport> getCustomLineReportByName(String localName) {
        return lineReportDao.selectList(byLocalName(localName));
    }

    @Override
    public void saveCustomLineReport(List<TmConfigR2LocalCustomLineReport> list) {
        Db.saveOrUpdateBatch(list);
    }

    @Override
    public void deleteCustomLineReport(List<Integer> ids) {
        lineReportDao.deleteBatchIds(ids);
    }

    @Override
    public List<TmConfigR2LocalCustomLineIssue> getCustomLineIssueByName(String localName) {
        return lineIssueDao.selectList(byLocalName(localName));
    }

    @Override
    public void saveCustomLineIssue(List<TmConfigR2LocalCustomLineIssue> list) {
        Db.saveOrUpdateBatch(list);
    }

    @Override
    public void deleteCustomLineIssue(List<Integer> ids) {
        lineIssueDao.deleteBatchIds(ids);
    }
}
