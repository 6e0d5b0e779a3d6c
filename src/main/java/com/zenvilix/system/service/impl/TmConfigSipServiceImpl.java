/*
 * Manages SIP trunks and keeps each trunk row in step with an endpoint, an auth record and an AOR
 * contact, all keyed by the trunk name. Save, update and delete write the trunk and these records
 * in one transaction, and a trunk's name stays fixed once it is created. The other methods feed
 * forms: paging with the office route dictionary, the routes still free for a trunk, peer domain
 * choices by mode, and whether any trunk uses direct media.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.CommonDictDao;
import com.zenvilix.system.dao.PsAorsDao;
import com.zenvilix.system.dao.PsAuthsDao;
import com.zenvilix.system.dao.TmConfigSipDao;
import com.zenvilix.system.dao.TmConfigSipGroupDao;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.PsAors;
import com.zenvilix.system.entity.PsAuths;
import com.zenvilix.system.entity.TmConfigSip;
import com.zenvilix.system.entity.TmConfigSipGroup;
import com.zenvilix.system.service.IEndpointsService;
import com.zenvilix.system.service.ITmConfigSipService;
import com.zenvilix.system.vo.DirectMediaVo;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TmConfigSipServiceImpl extends ServiceImpl<TmConfigSipDao, TmConfigSip> implements ITmConfigSipService {
    private static final String SERVER_MODE = "server";

    @Autowired
    private CommonDictDao commonDictDao;

    @Autowired
    private TmConfigSipGroupDao groupDao;

    @Autowired
    private IEndpointsService endpointsService;

    @Autowired
    private PsAuthsDao authsDao;

    @Autowired
    private PsAorsDao aorsDao;

    @Override
    public Map<String, Object> queryByPage(Page<TmConfigSip> page) {
        // Trunks are paged in id order, and the result map adds the full office route dictionary
        // beside rows and total.
        IPage<TmConfigSip> result = page(page, new LambdaQueryWrapper<TmConfigSip>().orderByAsc(TmConfigSip::getId));
        Map<String, Object> map = new HashMap<>(4);
        map.put("rows", result.getRecords());
        map.put("total", result.getTotal());
        map.put("officeRouteDict", commonDictDao.selectOfficeRouteDict());
        return map;
    }

    @Override
    public Map<String, Object> init(String officeRouteId) {
        // Routes used by other trunks are hidden, but the edited trunk's own route stays: with
        // trunks on A and B, init("A") hides only B, so a dictionary of A, B, C offers A and C.
        Set<String> used = list().stream().map(TmConfigSip::getOfficeRouteId)
                .filter(id -> !Objects.equals(id, officeRouteId)).collect(Collectors.toSet());
        Map<String, Object> map = new HashMap<>(4);
        map.put("officeRouteDict", commonDictDao.selectOfficeRouteDict().stream()
                .filter(item -> !used.contains(item.get("dictValue"))).collect(Collectors.toList()));
        return map;
    }

    @Override
    public List<Map<String, String>> getTrunkPeerDomains(String mode) {
        // Server mode offers group names; any other mode offers the distinct non-empty peer
        // domains of trunks with that mode.
        if (SERVER_MODE.equals(mode)) {
            return groupDao.selectList(null).stream().map(TmConfigSipGroup::getGroupName).map(this::dictItem)
                    .collect(Collectors.toList());
        }
        return list(new LambdaQueryWrapper<TmConfigSip>().eq(TmConfigSip::getMode, mode)).stream()
                .map(TmConfigSip::getPeerDomain).filter(StringUtils::isNotEmpty).distinct().map(this::dictItem)
                .collect(Collectors.toList());
    }

    /**
     * Value and label are the same string, in the shape of the office route dictionary items
     * filtered in init.
     */
    private Map<String, String> dictItem(String value) {
        Map<String, String> item = new HashMap<>(4);
        item.put("dictValue", value);
        item.put("dictLabel", value);
        return item;
    }

    @Override
    public DirectMediaVo directMedia() {
        List<String> trunks = list(new LambdaQueryWrapper<TmConfigSip>().eq(TmConfigSip::getDirectMedia, "yes")).stream()
                .map(TmConfigSip::getName).collect(Collectors.toList());
        // Reports yes with the names when at least one trunk has direct media set to yes,
        // otherwise no with an empty list.
        return new DirectMediaVo(trunks.isEmpty() ? "no" : "yes", trunks);
    }

    /**
     * 新增中继及其终端；中继名是终端的键与认证用户名，不能与已有终端重复
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean save(TmConfigSip sip) {
        // A blank name, or one already used by an endpoint, returns false before anything is
        // written.
        if (StringUtils.isBlank(sip.getName()) || endpointsService.getById(sip.getName()) != null) {
            return false;
        }
        // The endpoint is created with the password, then the contact is written, then the trunk
        // row is saved; all of it rolls back together.
        endpointsService.createEndpoint(endpoints(sip), sip.getPassword());
        writeContact(sip);
        return super.save(sip);
    }

    /**
     * 修改中继（中继名不变）并同步其终端
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateById(TmConfigSip sip) {
        TmConfigSip origin = sip.getId() == null ? null : getById(sip.getId());
        if (origin == null) {
            return false;
        }
        // The stored name wins over any name in the input, since it keys the endpoint, auth and
        // contact.
        sip.setName(origin.getName());
        super.updateById(sip);
        // Re-reading gives the trunk as stored, so the linked records are built from the full row
        // rather than from possibly partial input.
        TmConfigSip merged = getById(sip.getId());
        endpointsService.updateById(endpoints(merged));
        PsAuths auths = new PsAuths();
        auths.setId(merged.getName());
        auths.setAuthType("userpass");
        auths.setPassword(merged.getPassword());
        authsDao.updateById(auths);
        writeContact(merged);
        return true;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeByIds(Collection<?> ids) {
        // Names are read before the rows are removed, since they key the endpoints to delete; ids
        // are cast because listByIds takes Serializable values.
        List<String> names = listByIds(ids.stream().map(id -> (Serializable) id).collect(Collectors.toList())).stream()
                .map(TmConfigSip::getName).collect(Collectors.toList());
        if (!names.isEmpty()) {
            endpointsService.deleteEndpoints(names);
        }
        return super.removeByIds(ids);
    }

    private Endpoints endpoints(TmConfigSip sip) {
        Endpoints endpoints = new Endpoints();
        endpoints.setId(sip.getName());
        endpoints.setContext("default");
        endpoints.setTransport(sip.getTransport());
        endpoints.setDirectMedia(sip.getDirectMedia());
        return endpoints;
    }

    /** 对端为固定地址时联系地址为 sip:对端域名[:端口]；server 模式由中继用户组的用户注册，无联系地址 */
    private void writeContact(TmConfigSip sip) {
        // Peer domain d with port 5060 gives sip:d:5060, and with a null port gives sip:d.
        String contact = SERVER_MODE.equals(sip.getMode()) || StringUtils.isEmpty(sip.getPeerDomain()) ? null
                : "sip:" + sip.getPeerDomain() + (sip.getPort() == null ? "" : ":" + sip.getPort());
        // A null contact is written too, which clears it; only the AOR whose id is the trunk name
        // changes, and nothing changes if no such AOR exists.
        aorsDao.update(null, new LambdaUpdateWrapper<PsAors>().set(PsAors::getContact, contact)
                .eq(PsAors::getId, sip.getName()));
    }
}
