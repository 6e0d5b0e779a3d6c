/*
 * Receives an upgrade image in numbered chunks, rebuilds it in a single upload directory, and
 * later validates it and installs it by rebooting. uploadUpgrade writes each chunk as
 * <index>_<fileName> through upload and clears the directory when chunk 1 arrives. On the last
 * chunk it calls merge to join the chunks in numeric order, and deleteFile then removes the chunks
 * so only the merged image remains. upgrade depends on that state: it takes the directory's first
 * entry, records its path in a marker file, runs the external check and schedules a reboot. Chunk
 * uploads must therefore finish before upgrade is called.
 */
package com.zenvilix.web.controller.systemMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.controller.BaseController;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.system.service.ClusterInfoService;
import com.zenvilix.system.tool.CmdTool;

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
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags="软件升级")
@RestController
@RequestMapping("/systemMng/softwareUpgrade")
public class SmSoftwareUpgradeController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SmSoftwareUpgradeController.class);

    //上传备份文件路径
    private final String BACKUP_UPLOAD_PATH = "/datacenter/update/upload";

    private final ClusterInfoService clusterInfoService;

    public SmSoftwareUpgradeController(ClusterInfoService clusterInfoService) {
        this.clusterInfoService = clusterInfoService;
    }

    @ApiOperation("是否刷新")
    @GetMapping("/refresh")
    public AjaxResult refresh() {
        // Does no work and always answers with an empty success.
        return AjaxResult.success();
    }

    /**
     * 升级
     *
     */
    @ApiOperation("升级")
    @GetMapping("/upgrade")
    public AjaxResult<Object> upgrade() {
        try {
            // Upgrade is refused only when the cluster count is exactly 3; any other count,
            // including 0, goes on.
            int count = clusterInfoService.getClusterCount();
            if(count==3){
                return AjaxResult.error(MessageUtils.message("software.upgrade.two.fail"));
            }

            File file = new File(BACKUP_UPLOAD_PATH);
            // java.io does not define the order of listFiles, so this relies on the directory
            // holding only the merged image. A missing directory gives null and an empty one an
            // out-of-range index; both exceptions reach the catch below and yield
            // software.upgrade.error.
            String updateFilePath = BACKUP_UPLOAD_PATH + "/" + file.listFiles()[0].getName();

            //记录待升级文件路径，文件名不经过shell
            FileUtils.writeStringToFile(new File("/datacenter/update/NEED_UPDATE"), updateFilePath + "\n", StandardCharsets.UTF_8);

            //文件检验
            // The command ends with "echo $?", so the output is the exit status of the check. Only
            // "0" counts as a valid file.
            String state = CmdTool.execReadShell("uscale-update checkfile;echo $?");
            LOGGER.info("====执行返回值：" + state);
            // StringUtils.equals is null-safe, so a null output is also treated as an invalid
            // file.
            if (!StringUtils.equals("0", state)) {
                return AjaxResult.error(MessageUtils.message("software.upgrade.file.invalid"));
            }
            // The reboot runs on a separate thread after a 3 second sleep, so this method returns
            // its reboot message first. Failures on that thread are only logged, because the reply
            // has already been built.
            new Thread(() -> {
                try {
                    Thread.sleep(3000);
                    CmdTool.execShell("sync; sync; sleep 2; reboot;");
                } catch (Exception sleepError) {
                    LOGGER.error("升级失败:{}", sleepError.getMessage());
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error("升级异常:{}", e);
            return AjaxResult.error(MessageUtils.message("software.upgrade.error"));
        }

        return AjaxResult.success(MessageUtils.message("software.upgrade.reboot"));
    }


    /**
     * 大文件切片上传
     *
     */
    @ApiOperation("上传")
    @Log(title = "软件升级(上传)", businessType = BusinessType.IMPORT)
    @PostMapping("/uploadUpgrade")
    public AjaxResult<HashMap<String, Object>> uploadUpgrade(@ApiParam("文件") @RequestParam(value = "file") MultipartFile file,
                                                             @ApiParam("fileName") @RequestParam(value = "fileName") String fileName,
                                                             @ApiParam("开始位置") @RequestParam(value = "shardIndex") String shardIndex,
                                                             @ApiParam("总长度") @RequestParam(value = "shardTotal") String shardTotal) {

        // Every outcome, errors included, is wrapped in AjaxResult.success, so the client must
        // read the status field: error, next or success.
        HashMap<String, Object> result = new HashMap<>();
        if (file.isEmpty()) {
            result.put("status", "error");
            result.put("msg", MessageUtils.message("software.upgrade.file.empty"));
            return AjaxResult.success(result);
        }
        // Only names ending in .bin are accepted, which matches the suffix merge requires of chunk
        // files.
        if (StringUtils.isBlank(fileName) || StringUtils.isBlank(shardIndex) || StringUtils.isBlank(shardTotal) || !fileName.endsWith(".bin")) {
            result.put("status", "error");
            result.put("msg", MessageUtils.message("software.upgrade.file.error"));
            return AjaxResult.success(result);
        }
        File uploadDir = new File(BACKUP_UPLOAD_PATH);
        try {
            // shardIndex is 1-based, since chunk 1 resets the directory. A non-numeric value
            // throws NumberFormatException, which the IOException catch below does not handle.
            int index = Integer.parseInt(shardIndex);
            String uploadPath = BACKUP_UPLOAD_PATH + File.separator + shardIndex + "_" + fileName;
            File uploadFile = new File(uploadPath);
            // Both the chunk path and the final merged path must resolve to a file directly inside
            // the upload directory. For example, fileName a/b.bin gives the chunk path 1_a/b.bin,
            // whose parent is upload/1_a, so the request is refused.
            if (!isInUploadDir(uploadDir, uploadFile) || !isInUploadDir(uploadDir, new File(BACKUP_UPLOAD_PATH + File.separator + fileName))) {
                result.put("status", "error");
                result.put("msg", MessageUtils.message("software.upgrade.file.error"));
                return AjaxResult.success(result);
            }
            if (index == 1) {
                // Chunk 1 starts a new upload: the directory is wiped, dropping earlier chunks and
                // any previously merged image, and then recreated so that later chunks can be
                // written into it.
                FileUtils.deleteDirectory(uploadDir);
                uploadDir.mkdirs();
            }
            //将上传的文件写入到新文件
            upload(file.getInputStream(), uploadFile);
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.error("上传失败:{}", e);
            try {
                // Any I/O failure discards the whole directory, so the client has to resend from
                // chunk 1.
                FileUtils.deleteDirectory(uploadDir);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            result.put("status", "error");
            result.put("msg", MessageUtils.message("software.upgrade.fail"));
            return AjaxResult.success(result);
        }
        //不是最后一个片段，继续上传
        if (Integer.parseInt(shardIndex) < Integer.parseInt(shardTotal)) {
            // With shardTotal 3, chunks 1 and 2 get next and chunk 3 triggers the merge. An index
            // above the total skips both branches and gets an empty success.
            result.put("status", "next");
            result.put("msg", MessageUtils.message("software.upgrade.success.next"));
            return AjaxResult.success(result);
        } else if (Integer.parseInt(shardIndex) == Integer.parseInt(shardTotal)) {
            //最后一个片段，合并文件
            File[] files = null;
            try {
                // If merge throws, files stays null and deleteFile skips null, so the finally
                // block removes nothing. On success it removes the chunks but not the merged
                // image, which was created after the listing.
                files = merge(BACKUP_UPLOAD_PATH, fileName);
            } catch (IOException e) {
                e.printStackTrace();
                LOGGER.error("合并文件异常:{}", e);
                result.put("status", "error");
                result.put("msg", MessageUtils.message("software.upgrade.merge.fail"));
                return AjaxResult.success(result);
            } finally {
                //删除
                deleteFile(files);
            }
            result.put("status", "success");
            result.put("msg", MessageUtils.message("upload.success"));
            return AjaxResult.success(result);
        }
        return AjaxResult.success();
    }

    /**
     * 文件流处理  上传
     *
     * @param fromFileStream 源文件
     * @param toFile         目标文件
     */
    public void upload(InputStream fromFileStream, File toFile) throws IOException {
        try {
            // The output stream is closed by try-with-resources and the input stream by the
            // finally block, so both are released even if a write fails; a close error on the
            // input is only printed.
            try (OutputStream os = new FileOutputStream(toFile)) {
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte blocks until read returns -1 at the end of the stream.
                while ((length = fromFileStream.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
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
     *
     * @param path     文件路径
     * @param fileName 文件名称
     * @return File
     */
    public File[] merge(String path, final String fileName) throws IOException {
        File file = new File(path);
        // Keeps regular files whose name contains fileName and ends in .bin, which matches the
        // <index>_<fileName> chunks written by uploadUpgrade.
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isFile() && pathname.getName().contains(fileName) && pathname.getName().endsWith(".bin")) {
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
                String o1Num = o1.getName().split("_")[0];
                String o2Num = o2.getName().split("_")[0];
                // Chunks are ordered by the number before the first underscore, not by name:
                // 2_fw.bin comes before 10_fw.bin, which a string sort would reverse. A name with
                // no numeric prefix throws NumberFormatException.
                return Integer.parseInt(o1Num) - Integer.parseInt(o2Num);
            }
        });
        File newFile = new File(path + File.separator + fileName);
        // The target is opened in append mode, so an existing file must be deleted first, or the
        // chunks would be added after its old contents.
        if (newFile.exists()) {
            newFile.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(newFile, true)) {
            byte[] buffer = new byte[1024];
            for (File f : listFiles) {
                try (FileInputStream fileInputStream = new FileInputStream(f)) {
                    int length;
                    while ((length = fileInputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                }
            }
        }
        return files;
    }

    private boolean isInUploadDir(File dir, File target) throws IOException {
        // Canonical forms resolve ., .. and symbolic links, so this compares the real parent of
        // target with the real upload directory.
        return dir.getCanonicalFile().equals(target.getCanonicalFile().getParentFile());
    }

    /**
     * 删除文件
     */
    public void deleteFile(File[] files) {
        // Accepts null. Delete results are ignored, so a chunk that cannot be removed stays
        // without any report.
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
