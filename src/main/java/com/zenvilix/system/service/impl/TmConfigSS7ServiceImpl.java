/*
 * Manages SS7 configuration: locals and points keyed by index strings, per-point trunk and MTP
 * rows, and per-route expert parameters that the point mapper stores as JSON text. Locals and
 * points are upserted by index. A local still used by a point cannot be deleted unless forced, and
 * deleting a point removes its trunk and MTP rows in one transaction. list and saveTrunk read and
 * write a point's trunks and MTPs together through one VO.
 */
package com.zenvilix.system.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.toolkit.Db;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.ss7.TmConfigSS7Dao;
import com.zenvilix.system.dao.ss7.TmConfigSS7LocalDao;
import com.zenvilix.system.dao.ss7.TmConfigSS7MtpDao;
import com.zenvilix.system.dao.ss7.TmConfigSS7PointDao;
import com.zenvilix.system.entity.ss7.TmConfigSS7Local;
import com.zenvilix.system.entity.ss7.TmConfigSS7Point;
import com.zenvilix.system.service.TmConfigSS7Service;
import com.zenvilix.system.vo.TmConfigSS7ExpertVO;
import com.zenvilix.system.vo.TmConfigSS7VO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TmConfigSS7ServiceImpl implements TmConfigSS7Service {
    @Autowired
    private CommonDictDao commonDictDao;

    @Autowired
    private TmConfigSS7LocalDao localDao;

    @Autowired
    private TmConfigSS7PointDao pointDao;

    @Autowired
    private TmConfigSS7Dao trunkDao;

    @Autowired
    private TmConfigSS7MtpDao mtpDao;

    /**
     * Builds a single equality condition, used by every index lookup and index-scoped delete here.
     */
    private static <T> QueryWrapper<T> eq(String column, String value) {
        return new QueryWrapper<T>().eq(column, value);
    }

    @Override
    public Map<String, Object> all() {
        Map<String, Object> map = new HashMap<>(4);
        map.put("locals", localDao.selectList(null));
        map.put("points", pointDao.selectList(null));
        return map;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteAll() {
        localDao.delete(null);
        pointDao.delete(null);
        trunkDao.delete(null);
        mtpDao.delete(null);
        // Besides clearing the four tables, the mapper's expert delete runs in the same
        // transaction.
        pointDao.deleteAllExpert();
    }

    @Override
    public List<Map<String, String>> allLocalName() {
        return commonDictDao.selectSS7LocalDict();
    }

    @Override
    public List<Map<String, String>> allPointName() {
        return commonDictDao.selectSS7PointDict();
    }

    @Override
    public TmConfigSS7Local getLocal(String index) {
        // selectOne returns null for an unknown index and fails if several locals share it.
        return localDao.selectOne(eq("local_index", index));
    }

    @Override
    public void saveLocal(TmConfigSS7Local local) {
        // Updates the row whose local index matches and inserts only if none does, so the index
        // acts as the key.
        Db.saveOrUpdate(local, new LambdaUpdateWrapper<>(TmConfigSS7Local.class)
                .eq(TmConfigSS7Local::getLocalIndex, local.getLocalIndex()));
    }

    @Override
    public void deleteLocal(String index, boolean force) {
        // Unless force is set, a local referenced by any point blocks deletion with the localized
        // TmConfigSS7.local.used message; with force, the points keep their local index.
        if (!force && pointDao.selectCount(eq("local_index", index)) > 0) {
            throw new CustomException(MessageUtils.message("TmConfigSS7.local.used"));
        }
        localDao.delete(eq("local_index", index));
    }

    @Override
    public TmConfigSS7Point getPoint(String index) {
        return pointDao.selectOne(eq("point_index", index));
    }

    @Override
    public void savePoint(TmConfigSS7Point point) {
        Db.saveOrUpdate(point, new LambdaUpdateWrapper<>(TmConfigSS7Point.class)
                .eq(TmConfigSS7Point::getPointIndex, point.getPointIndex()));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deletePoint(String index) {
        // The point and all trunk and MTP rows carrying its index are removed together or not at
        // all.
        pointDao.delete(eq("point_index", index));
        trunkDao.delete(eq("point_index", index));
        mtpDao.delete(eq("point_index", index));
    }

    @Override
    public TmConfigSS7VO list(String pointIndex) {
        return new TmConfigSS7VO(pointIndex, trunkDao.selectList(eq("point_index", pointIndex)),
                mtpDao.selectList(eq("point_index", pointIndex)));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveTrunk(TmConfigSS7VO ss7VO) {
        // A null list is skipped, so a save can touch only trunks or only MTPs; each item is
        // stamped with the VO's point index before being upserted by id.
        if (ss7VO.getTrunks() != null) {
            ss7VO.getTrunks().forEach(trunk -> trunk.setPointIndex(ss7VO.getPointIndex()));
            Db.saveOrUpdateBatch(ss7VO.getTrunks());
        }
        if (ss7VO.getMtps() != null) {
            ss7VO.getMtps().forEach(mtp -> mtp.setPointIndex(ss7VO.getPointIndex()));
            Db.saveOrUpdateBatch(ss7VO.getMtps());
        }
    }

    @Override
    public void deleteTrunk(List<Integer> ids) {
        trunkDao.deleteBatchIds(ids);
    }

    @Override
    public void deleteMtp(List<Integer> ids) {
        mtpDao.deleteBatchIds(ids);
    }

    @Override
    public TmConfigSS7ExpertVO expert(String officeRouteId, String signallingType) {
        String params = pointDao.selectExpert(officeRouteId, signallingType);
        // A route and signalling type with nothing stored give an empty parameter map.
        return new TmConfigSS7ExpertVO(officeRouteId, signallingType,
                params == null ? new HashMap<>(4) : JSON.parseObject(params));
    }

    @Override
    public void saveExpert(TmConfigSS7ExpertVO expertVO) {
        // The whole parameter map is written as one JSON string for the route and signalling type.
        pointDao.replaceExpert(expertVO.getOfficeRouteId(), expertVO.getSignallingType(),
                JSON.toJSONString(expertVO.getParams()));
    }
}
