/*
 * Maintains a tree of CLI commands that are stored as flat rows linked by parentId. tree passes
 * every view row to TreeTool.build, along with the id and parent accessors and the children
 * setter. save inserts or updates a single node. remove asks TreeTool.subtree for the ids tied to
 * the given id and deletes them in one batch.
 */
package com.zenvilix.system.service.impl;

import com.zenvilix.system.dao.CliCommandDao;
import com.zenvilix.system.entity.CliCommand;
import com.zenvilix.system.service.CliCommandService;
import com.zenvilix.system.tool.TreeTool;
import com.zenvilix.system.vo.CliCommandVo;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CliCommandServiceImpl implements CliCommandService {
    @Autowired
    private CliCommandDao cliCommandDao;

    @Override
    public List<CliCommandVo> tree() {
        return TreeTool.build(cliCommandDao.selectVoList(), CliCommand::getId, CliCommand::getParentId,
                CliCommandVo::setChildren);
    }

    @Override
    public void save(CliCommandVo cliCommandVo) {
        CliCommand command = new CliCommand();
        BeanUtils.copyProperties(cliCommandVo, command);
        // A missing parent is stored as 0, so the parentId column never holds null; 0 is the value
        // used for nodes that have no parent.
        if (command.getParentId() == null) {
            command.setParentId(0L);
        }
        // A null id means a new row to insert. Any other id updates that row, and an id that
        // matches no row changes nothing without raising an error.
        if (command.getId() == null) {
            cliCommandDao.insert(command);
        } else {
            cliCommandDao.updateById(command);
        }
    }

    @Override
    public void remove(Long id) {
        // Passing null to selectList loads the whole command table, which gives TreeTool.subtree
        // every node to walk from the given id.
        cliCommandDao.deleteBatchIds(TreeTool.subtree(cliCommandDao.selectList(null), id, CliCommand::getId,
                CliCommand::getParentId));
    }
}
