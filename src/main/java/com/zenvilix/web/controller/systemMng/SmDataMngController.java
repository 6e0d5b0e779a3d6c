/*
 * Spring REST controller under /systemMng/dataMng that manages system backups on local disk. It
 * reports a backup file, runs a shell backup command, and streams a named backup for download. It
 * accepts an upload in numbered shards and joins them when the last shard arrives. It then
 * schedules a restore by writing the uploaded file's path to a marker file and rebooting. Shard
 * uploads share BACKUP_UPLOAD_PATH across requests, so a client must send shard 1 first and finish
 * with shardIndex equal to shardTotal before calling recovery.
 */
package com.zenvilix.web.controller.systemMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.file.FileFilterUtils;
import com.zenvilix.common.utils.file.FileUtils;
import com.zenvilix.system.service.ClusterInfoService;
import com.zenvilix.system.tool.CmdTool;
import com.zenvilix.system.tool.TimeTool;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 数据管理
 */
@Api(tags = "数据管理")
@RestController
@RequestMapping("/systemMng/dataMng")
public class SmDataMngController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SmScriptManageController.class);

    /**
     * Directory read by getBackupInfo and backupDownload; downloads resolve names only inside it.
     */
    private final String BACKUP_PATH = "/datacenter/backup";
    /**
     * The shell redirect sends all output of the backup tool to a log file, so nothing from it
     * reaches the HTTP response.
     */
    private final String BACKUP_CMD = "/uscale/bin/uscale-setup backup > /var/log/backup.log 2>&1";
    /**
     * Holds the shard files and the merged upload; recovery takes its restore file from here.
     */
    private final String BACKUP_UPLOAD_PATH = "/datacenter/backup/upload";


    /**
     * Used only by recovery to reject restores for one cluster count.
     */
    private final ClusterInfoService clusterInfoService;

    @Autowired
    public SmDataMngController(ClusterInfoService clusterInfoService) {
        this.clusterInfoService = clusterInfoService;
    }


    /**
     * 获取备份信息
     */
    @ApiOperation(value = "获取备份信息")
    @GetMapping("/backupInfo")
    public AjaxResult<HashMap<String, Object>> getBackupInfo() {
        HashMap<String, Object> result = new HashMap<>();
        File backUpFile = new File(BACKUP_PATH);
        // If the directory is missing, the map stays empty, so the response has no fileName or
        // fileTime keys at all, unlike the empty-string case below.
        if (backUpFile.exists() && backUpFile.isDirectory()) {
            // files[0] is simply the first entry returned, since File.listFiles guarantees no
            // ordering.
            File[] files = backUpFile.listFiles(new FileFilterUtils.BackFileFilter());
            if (files.length > 0) {
                result.put("fileName", files[0].getName());
                result.put("fileTime", TimeTool.timeFormat(files[0].lastModified()));
            } else {
                result.put("fileName", "");
                result.put("fileTime", "");
            }
        }
        return AjaxResult.success(result);
    }


    /**
     * 备份
     */
    @ApiOperation(value = "备份")
    @Log(title = "数据管理(备份)", businessType = BusinessType.OTHER)
    @GetMapping("/backup")
    public AjaxResult<Object> backup() {
        try {
            // Only an exception from execShell counts as failure; the tool's own messages go to
            // the log file named in BACKUP_CMD.
            CmdTool.execShell(BACKUP_CMD);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error("备份异常:{}", e);
            return AjaxResult.error(MessageUtils.message("data.backup.error"));
        }
        return AjaxResult.success();
    }


    /**
     * 下载
     */
    @ApiOperation(value = "下载")
    @Log(title = "数据管理(下载)", businessType = BusinessType.OTHER)
    @GetMapping("/backupDownload")
    public AjaxResult<Object> backupDownload(@ApiParam(value = "文件名") @RequestParam(name = "backup_file") String fileName, HttpServletResponse response) {
        // The name must start with "backup_" and end with ".bin": "backup_20.bin" passes, while
        // "data.bin" gets the filename error at the end.
        if (StringUtils.isNotBlank(fileName) && fileName.startsWith("backup_") && fileName.endsWith(".bin")) {
            File file = new File(BACKUP_PATH + File.separator + fileName);
            if ((!file.exists()) || (!file.isFile())) {
                return AjaxResult.error(MessageUtils.message("data.backup.file.absent"));
            }
            response.setContentType("application/octet-stream");
            response.addHeader("Content-Disposition", "attachment;filename=" + fileName);
            try {
                FileUtils.writeBytes(BACKUP_PATH + File.separator + fileName, response.getOutputStream());
                // Null is returned because the body has already been written to the response
                // stream as the file bytes.
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                LOGGER.error("备份下载异常:{}", e);
                return AjaxResult.error(MessageUtils.message("data.download.fail"));
            }
        }
        return AjaxResult.error(MessageUtils.message("download.filename.error"));
    }


    /**
     * 分片上传文件
     *
     * @param file     文件
     * @param fileName 文件名
     * @return 结果
     */
    @ApiOperation(value = "上传")
    @Log(title = "数据管理(上传)", businessType = BusinessType.OTHER)
    @PostMapping("/uploadBackup")
    public AjaxResult<HashMap<String, Object>> uploadBackup(@ApiParam(value = "文件") @RequestParam("file") MultipartFile file,
                                                            @ApiParam(value = "fileName") @RequestParam("fileName") String fileName,
                                                            @ApiParam(value = "开始位置") @RequestParam("shardIndex") String shardIndex,
                                                            @ApiParam(value = "总长度") @RequestParam("shardTotal") String shardTotal) {
        HashMap<String, Object> result = new HashMap<>();
        // Every failure in this method returns a success envelope with status "error", so clients
        // must check the status field rather than the envelope.
        if (file.isEmpty()) {
            result.put("status", "error");
            result.put("msg", MessageUtils.message("data.upload.fail.back.empty"));
            return AjaxResult.success(result);
        }

        if (StringUtils.isBlank(fileName) || StringUtils.isBlank(shardIndex) || StringUtils.isBlank(shardTotal)) {
            result.put("status", "error");
            result.put("msg", MessageUtils.message("data.upload.fail.file.error"));
            return AjaxResult.success(result);
        }

        if (!fileName.startsWith("backup_") || !fileName.endsWith(".bin")) {
            result.put("status", "error");
            result.put("msg", MessageUtils.message("data.upload.fail.file.error"));
            return AjaxResult.success(result);
        }
        File uploadDir = new File(BACKUP_UPLOAD_PATH);
        try {
            // Shard 1 starts a new upload: it wipes the upload directory, including old shards and
            // any earlier merged file, and recreates it. A non-numeric shardIndex throws
            // NumberFormatException, which the IOException handler below does not catch.
            if (Integer.parseInt(shardIndex) == 1) {
                org.apache.commons.io.FileUtils.deleteDirectory(uploadDir);
                uploadDir.mkdirs();
            }
            // Each shard is stored as "<index>_<fileName>". For example, shard 2 of backup_a.bin
            // becomes 2_backup_a.bin, and merge later selects and orders files by that prefix.
            String uploadPath = BACKUP_UPLOAD_PATH + File.separator + shardIndex + "_" + fileName;
            File uploadFile = new File(uploadPath);
            upload(file.getInputStream(), uploadFile);

        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.error("上传失败:{}", e);

            // After a failed write the whole upload directory is removed, so the client has to
            // restart from shard 1.
            try {
                org.apache.commons.io.FileUtils.deleteDirectory(uploadDir);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            result.put("status", "error");
            result.put("msg", MessageUtils.message("data.upload.fail"));
            return AjaxResult.success(result);
        }


        // index < total answers "next"; index == total triggers the merge. An index above the
        // total falls through to the bare success at the end with no status.
        if (Integer.parseInt(shardIndex) < Integer.parseInt(shardTotal)) {
            result.put("status", "next");
            result.put("msg", MessageUtils.message("data.upload.success.continue"));
            return AjaxResult.success(result);
        } else if (Integer.parseInt(shardIndex) == Integer.parseInt(shardTotal)) {

            File[] files = null;
            try {
                // Produces fileName inside the upload directory from the shards and returns the
                // shard files.
                files = merge(BACKUP_UPLOAD_PATH, fileName);
            } catch (IOException e) {
                e.printStackTrace();
                LOGGER.error("合并文件异常:{}", e);
                result.put("status", "error");
                result.put("msg", MessageUtils.message("data.upload.merge.file.fail"));
                return AjaxResult.success(result);
            } finally {
                // Runs on success and failure, deleting the shards so only the merged file
                // remains. If merge threw, files is still null and nothing is deleted.
                deleteFile(files);
            }

            result.put("status", "success");
            result.put("msg", MessageUtils.message("upload.success"));
            return AjaxResult.success(result);
        }
        return AjaxResult.success();
    }


    /**
     * 恢复
     */
    @ApiOperation(value = "恢复")
    @Log(title = "数据管理(恢复)", businessType = BusinessType.OTHER)
    @GetMapping("/recovery")
    public AjaxResult<Object> recovery() {
        int count = clusterInfoService.getClusterCount();
        // A cluster count of 3 is refused before any file is touched.
        if (count == 3) {
            //两台集群不能恢复
            return AjaxResult.error(MessageUtils.message("data.recover.two.fail"));
        }

        File backUpFile = new File(BACKUP_UPLOAD_PATH);
        if (backUpFile.exists() && backUpFile.isDirectory()) {
            // After a completed upload, the merged backup_… file is the file expected here; shard
            // files are removed once merging ends.
            File[] files = backUpFile.listFiles(new FileFilterUtils.BackFileFilter());
            if (files.length > 0) {
                String fileName = files[0].getName();
                StringBuffer buffer = new StringBuffer();
                buffer.append("echo ");
                //单引号包裹路径，防止文件名被shell解析
                buffer.append("'");
                buffer.append(BACKUP_UPLOAD_PATH);
                buffer.append(File.separator);
                // Each single quote becomes '\'' (close quote, escaped quote, reopen), so a name
                // such as backup_a'b.bin stays one literal argument to echo.
                buffer.append(fileName.replace("'", "'\\''"));
                buffer.append("'");
                buffer.append(" > /RESTORE_BACKUP");

                // Writes the chosen path to /RESTORE_BACKUP, flushes disks twice, then reboots.
                // The commands run in this order in one thread.
                String[] cmds = new String[]{buffer.toString(), "sync", "sync", "reboot"};

                // The background thread waits 3 seconds before running the commands, so this
                // request has already returned success. Later errors are only logged and never
                // reach the client.
                new Thread(() -> {
                    try {
                        Thread.sleep(3000);
                        for (String cmd : cmds) {
                            CmdTool.execShell(cmd);
                        }
                    } catch (Exception e) {
                        LOGGER.error("恢复失败:{}", e.getMessage());
                    }
                }).start();
            } else {
                //没有文件
                return AjaxResult.error(MessageUtils.message("data.fail.empty.reupload"));
            }
        } else {
            //没有文件
            return AjaxResult.error(MessageUtils.message("data.fail.empty.reupload"));
        }

        return AjaxResult.success();
    }

    /**
     * 分片上传文件
     */
    public void upload(InputStream fromFileStream, File toFile) throws IOException {

        // Copies the shard in 1 KB chunks. try-with-resources closes the output file, and the
        // finally block closes the caller's input stream even when a write fails; close errors are
        // only printed.
        try (OutputStream fos = new FileOutputStream(toFile)) {
            //读入缓存大小，不用太大
            byte[] buffer = new byte[1024];
            //读入到缓存的字节数
            int readCount = 0;
            //读入到缓存
            while ((readCount = fromFileStream.read(buffer)) > 0) {
                //将读入的字节写入到目标流中
                fos.write(buffer, 0, readCount);
            }
        } finally {
            if (fromFileStream != null) {
                try {
                    fromFileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 合并文件
     */
    public File[] merge(String path, String fileName) throws IOException {
        File file = new File(path);
        // Accepts shard files only: names containing fileName and ending in ".bin" but not
        // starting with "backup_", which excludes the merged output itself.
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isFile() && !pathname.getName().startsWith("backup_") && pathname.getName().contains(fileName) && pathname.getName().endsWith(".bin")) {
                    return true;
                }
                return false;
            }
        });

        // Arrays.asList is backed by files, so sorting the list also reorders the array that is
        // returned.
        List<File> listFiles = Arrays.asList(files);
        listFiles.sort(new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Sorts by the numeric prefix before the first underscore, so "10_backup_x.bin"
                // (10) comes after "9_backup_x.bin" (9), where a text sort would place it before.
                String o1Num = o1.getName().split("_")[0];
                String o2Num = o2.getName().split("_")[0];
                return Integer.parseInt(o1Num) - Integer.parseInt(o2Num);
            }
        });

        //开始合并文件
        File newFile = new File(path + File.separator + fileName);
        // The output is opened in append mode, so an existing merged file must be removed first or
        // the shards would be added to its old content.
        if (newFile.exists()) {
            newFile.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(newFile, true)) {
            byte[] buffer = new byte[1024];
            for (File f : listFiles) {
                try (FileInputStream fileInputStream = new FileInputStream(f)) {
                    int readBtye;
                    while ((readBtye = fileInputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, readBtye);
                    }
                }
            }
        }
        // Returns the shard files rather than the merged file so the caller can delete them.
        return files;
    }

    /**
     * 删除文件
     */
    public void deleteFile(File[] files) {
        // Null is allowed because the caller passes null when merge failed; each delete result is
        // ignored.
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

}
