/*
 * Manages a tree of CLI options and the parameters attached to each option. cliTree and
 * saveCliCommand build and upsert option nodes, and a null parent becomes 0. Parameters point to
 * their option through optionId. saveCliCommandParam upserts a batch of them, and removeCliCommand
 * deletes the ids that TreeTool.subtree returns together with every parameter of those options.
 * Both of these run in a single transaction.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenvilix.system.dao.CliOptionDao;
import com.zenvilix.system.dao.CliParamDao;
import com.zenvilix.system.entity.CliOption;
import com.zenvilix.system.entity.CliParam;
import com.zenvilix.system.service.CliCommandTreeService;
import com.zenvilix.system.tool.TreeTool;
import com.zenvilix.system.vo.CliOptionVo;
import com.zenvilix.system.vo.CliParamVo;
import com.zenvilix.system.vo.CliParamsVo;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CliCommandTreeServiceImpl implements CliCommandTreeService {
    @Autowired
    private CliOptionDao cliOptionDao;

    @Autowired
    private CliParamDao cliParamDao;

    @Override
    public List<CliOptionVo> cliTree() {
        return TreeTool.build(cliOptionDao.selectVoList(), CliOption::getId, CliOption::getParentId,
                CliOptionVo::setChildren);
    }

    @Override
    public void saveCliCommand(CliOptionVo cliOptionVo) {
        CliOption option = new CliOption();
        BeanUtils.copyProperties(cliOptionVo, option);
        // A null parent is stored as 0 so that the column never holds null.
        if (option.getParentId() == null) {
            option.setParentId(0L);
        }
        if (option.getId() == null) {
            cliOptionDao.insert(option);
        } else {
            cliOptionDao.updateById(option);
        }
    }

    @Override
    @Transactional
    public void saveCliCommandParam(CliParamsVo cliParamsVo) {
        // getParams must not be null. Each parameter is tied to the wrapper's optionId whatever
        // its own value was, so an update can move an existing parameter to this option. An
        // exception partway through rolls back the rows already written.
        for (CliParamVo vo : cliParamsVo.getParams()) {
            CliParam param = new CliParam();
            BeanUtils.copyProperties(vo, param);
            param.setOptionId(cliParamsVo.getOptionId());
            if (param.getId() == null) {
                cliParamDao.insert(param);
            } else {
                cliParamDao.updateById(param);
            }
        }
    }

    @Override
    @Transactional
    public void removeCliCommand(Long id) {
        List<Long> ids = TreeTool.subtree(cliOptionDao.selectList(null), id, CliOption::getId, CliOption::getParentId);
        cliOptionDao.deleteBatchIds(ids);
        // Parameters are deleted by option id in the same transaction as their options, so a
        // failure here also restores the options.
        cliParamDao.delete(new LambdaQueryWrapper<CliParam>().in(CliParam::getOptionId, ids));
    }

    @Override
    public void removeParams(List<Long> ids) {
        // Deletes parameters by their own ids and leaves their options untouched.
        cliParamDao.deleteBatchIds(ids);
    }
}
