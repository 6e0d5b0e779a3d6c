/*
 * Manages SIP endpoints together with their auth and aor rows, and all three share the endpoint
 * id. createEndpoint writes the three rows, and deleteEndpoints removes the three by the same ids.
 * The TLS methods switch the transport column across all endpoints at once.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.system.dao.EndpointsDao;
import com.zenvilix.system.dao.PsAorsDao;
import com.zenvilix.system.dao.PsAuthsDao;
import com.zenvilix.system.entity.Endpoints;
import com.zenvilix.system.entity.PsAors;
import com.zenvilix.system.entity.PsAuths;
import com.zenvilix.system.service.IEndpointsService;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EndpointsServiceImpl extends ServiceImpl<EndpointsDao, Endpoints> implements IEndpointsService {
    /** 终端的传输方式 */
    private static final String TLS = "transport-tls";
    /**
     * This is the transport that endpoints fall back to when TLS is turned off.
     */
    private static final String UDP = "transport-udp";

    @Autowired
    private PsAuthsDao authsDao;

    @Autowired
    private PsAorsDao aorsDao;

    @Override
    public Endpoints queryById(String id) {
        return getById(id);
    }

    @Override
    public boolean tlsStatus() {
        // Returns true as soon as at least one endpoint uses TLS, not only when every endpoint
        // does.
        return count(new LambdaQueryWrapper<Endpoints>().eq(Endpoints::getTransport, TLS)) > 0;
    }

    @Override
    public boolean openTLS() {
        // There is no WHERE clause, so every endpoint is set to TLS, whatever transport it had
        // before.
        return update(new LambdaUpdateWrapper<Endpoints>().set(Endpoints::getTransport, TLS));
    }

    @Override
    public boolean closeTLS() {
        // Only TLS rows are reverted, and always to UDP. An endpoint that had some other transport
        // before openTLS therefore ends up on UDP after a close.
        return update(new LambdaUpdateWrapper<Endpoints>().set(Endpoints::getTransport, UDP).eq(Endpoints::getTransport, TLS));
    }

    @Override
    public void createEndpoint(Endpoints endpoints, String password) {
        // The endpoint points to the auth and aor rows created below under its own id, and it
        // always uses the "default" context.
        endpoints.setAors(endpoints.getId());
        endpoints.setAuth(endpoints.getId());
        endpoints.setContext("default");
        save(endpoints);
        PsAuths auths = new PsAuths();
        auths.setId(endpoints.getId());
        // A username/password credential is stored, with the endpoint id as the username and the
        // password exactly as given.
        auths.setAuthType("userpass");
        auths.setUsername(endpoints.getId());
        auths.setPassword(password);
        authsDao.insert(auths);
        PsAors aors = new PsAors();
        aors.setId(endpoints.getId());
        // This limits the address of record to a single contact.
        aors.setMaxContacts(1);
        aorsDao.insert(aors);
    }

    @Override
    public void deleteEndpoints(Collection<String> ids) {
        removeByIds(ids);
        authsDao.deleteBatchIds(ids);
        aorsDao.deleteBatchIds(ids);
    }
}
