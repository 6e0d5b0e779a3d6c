/*
 * Keeps the master-slave setting as a single row and serves backup files from the backup
 * directory. getMasterSlave and updateMasterSlave both treat the row with the lowest id as the
 * current setting. getMasterValue lists the files that syncMaster will agree to send back.
 */
package com.zenvilix.system.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.ServletUtils;
import com.zenvilix.common.utils.file.FileFilterUtils;
import com.zenvilix.common.utils.file.FileUtils;
import com.zenvilix.system.dao.SysMasterSlaveDao;
import com.zenvilix.system.entity.SysMasterSlave;
import com.zenvilix.system.service.SysMasterSlaveService;
import com.zenvilix.system.tool.TimeTool;
import com.zenvilix.system.vo.SyncMasterVo;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;

@Service
public class SysMasterSlaveServiceImpl extends ServiceImpl<SysMasterSlaveDao, SysMasterSlave>
        implements SysMasterSlaveService {
    /** 备份文件目录 */
    private static final String BACKUP_PATH = "/datacenter/backup";

    @Override
    public SysMasterSlave getMasterSlave() {
        // The row with the lowest id is the setting; any other rows are ignored.
        return getOne(new LambdaQueryWrapper<SysMasterSlave>().orderByAsc(SysMasterSlave::getId).last("limit 1"));
    }

    @Override
    public boolean updateMasterSlave(SysMasterSlave sysMasterSlave) {
        SysMasterSlave current = getMasterSlave();
        // An incoming setting with no id takes the id of the current row, so saveOrUpdate updates
        // that row instead of adding a second one. When no row exists yet, the setting is
        // inserted.
        if (sysMasterSlave.getId() == null && current != null) {
            sysMasterSlave.setId(current.getId());
        }
        return saveOrUpdate(sysMasterSlave);
    }

    @Override
    public List<SyncMasterVo> getMasterValue() {
        File[] files = new File(BACKUP_PATH).listFiles(new FileFilterUtils.BackFileFilter());
        // A missing directory yields an empty list; files are sorted newest first by modification
        // time.
        return Arrays.stream(files == null ? new File[0] : files).sorted(Comparator.comparingLong(File::lastModified).reversed())
                .map(file -> {
                    SyncMasterVo vo = new SyncMasterVo();
                    vo.setFileName(file.getName());
                    vo.setFileTime(TimeTool.timeFormat(file.lastModified()));
                    return vo;
                }).collect(Collectors.toList());
    }

    @Override
    public void syncMaster(SyncMasterVo syncMasterVo) {
        // String.valueOf turns a null name into the text null, which the check below then handles
        // like any other name.
        File file = new File(BACKUP_PATH, String.valueOf(syncMasterVo.getFileName()));
        // The file must sit directly in the backup directory and pass the backup filter. A name
        // such as ../x has the parent path /datacenter/backup/.., so it is rejected.
        if (!file.getParentFile().getPath().equals(BACKUP_PATH) || !new FileFilterUtils.BackFileFilter().accept(file)) {
            throw new CustomException(MessageUtils.message("data.backup.file.absent"));
        }
        HttpServletResponse response = ServletUtils.getResponse();
        response.setContentType("application/octet-stream");
        response.addHeader("Content-Disposition", "attachment;filename=" + file.getName());
        try {
            FileUtils.writeBytes(file.getPath(), response.getOutputStream());
        } catch (IOException e) {
            // The IOException is rethrown unchecked because the method declares no checked
            // exception.
            throw new UncheckedIOException(e);
        }
    }
}
