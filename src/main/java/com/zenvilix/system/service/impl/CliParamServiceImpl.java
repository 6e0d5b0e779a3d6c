/*
 * Reads the parameters of one CLI option as view objects, passing the option id straight to the
 * DAO's selectByOptionId with no further processing.
 */
package com.zenvilix.system.service.impl;

import com.zenvilix.system.dao.CliParamDao;
import com.zenvilix.system.service.CliParamService;
import com.zenvilix.system.vo.CliParamVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CliParamServiceImpl implements CliParamService {
    @Autowired
    private CliParamDao cliParamDao;

    @Override
    public List<CliParamVo> commandParams(Long optionId) {
        return cliParamDao.selectByOptionId(optionId);
    }
}
