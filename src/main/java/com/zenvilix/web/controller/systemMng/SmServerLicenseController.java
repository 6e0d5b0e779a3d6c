/*
 * Manages the TLS certificates of a telephony service over HTTP and switches its TLS mode.
 * Certificates are either regenerated by a shell tool or uploaded as four files. Uploaded files
 * are saved under fixed names in a directory that getFilePath picks by operating system, and the
 * same names drive the download whitelist and the presence report. Each call that changes
 * certificates or TLS state runs the same systemctl restart after making its change. Turning TLS
 * on or off and reading its status are delegated to the injected endpoints service.
 */
package com.zenvilix.web.controller.systemMng;

import com.zenvilix.common.annotation.Log;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.BusinessType;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.ProcessUtil;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.common.utils.file.FileUploadUtils;
import com.zenvilix.common.utils.file.FileUtils;
import com.zenvilix.system.service.IEndpointsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 安全管理-服务端证书Controller
 *
 */
@Api(tags = "证书管理")
@RestController
@RequestMapping("/systemMng/serverLicense")
public class SmServerLicenseController {

    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    @Value("${asterisk.licensePath}")
    private String licensePath;

    @Value("${asterisk.licensePathWin}")
    private String licensePathWin;

    private final IEndpointsService endpointsService;
    /**
     * The four fixed file names are shared by the upload targets, the download whitelist and
     * fileInfo, so changing one affects all three.
     */
    private static final String CA = "ca.pem";
    private static final String PEM = "pbx_client.pem";
    private static final String CRT = "pbx_server.crt";
    private static final String KEY = "pbx_server.key";
    /**
     * Run after every certificate or TLS change, always after the change has been made.
     */
    private static final String RESTART_COMMAND = "systemctl restart uscale-ast";

    @Autowired
    public SmServerLicenseController(IEndpointsService endpointsService) {
        this.endpointsService = endpointsService;
    }

    /**
     * Accepts a POST to the base path and answers true without doing anything.
     */
    @PostMapping
    public Boolean blackUrl(){
        return true;
    }




    /**
     * 自动生成证书
     */
    @ApiOperation("自动生成证书")
    @GetMapping("autoGenerateLicense")
    public AjaxResult<Object> autoGenerateLicense() {
        // Runs the certificate tool first and the restart second, so the restart follows
        // regeneration. The response is success whatever the commands did.
        ProcessUtil processUtil = new ProcessUtil();
        processUtil.execute("/uscale/bin/uscale-cert --up_all >/dev/null 2>&1");
        LOGGER.info("命令执行结果 - {}", processUtil.getOutputMessage());
        processUtil.execute(RESTART_COMMAND);
        LOGGER.info("命令执行结果 - {}", processUtil.getOutputMessage());
        return AjaxResult.success();
    }

    /**
     * 上传证书
     */
    @ApiOperation("上传证书")
    @Log(title = "证书管理", businessType = BusinessType.IMPORT)
    @PostMapping("upload")
    public AjaxResult<Object> uploadLicense(@ApiParam("CA根证书") MultipartFile pemFile,
                                  @ApiParam("客户端证书") MultipartFile clientPemFile,
                                  @ApiParam("设备证书") MultipartFile crtFile,
                                  @ApiParam("设备密钥") MultipartFile keyFile) {
        // All four parts are required; a missing one rejects the request before anything is
        // written.
        if (pemFile == null || clientPemFile == null || crtFile == null || keyFile == null) {
            return AjaxResult.error(MessageUtils.message("upload.file.incomplete"));
        }

        // 未配置证书存放路径
        if (StringUtils.isAllEmpty(licensePath, licensePathWin)) {
            return AjaxResult.error(MessageUtils.message("upload.file.without.path"));
        }

        String FilePath = getFilePath();
        try {
            // Files are saved under the CA/PEM/CRT/KEY names whatever the client calls them, so
            // the service, fileInfo and download see the new certificates.
            pemFile.transferTo(resolveUploadFile(FilePath, CA));
            clientPemFile.transferTo(resolveUploadFile(FilePath, PEM));
            crtFile.transferTo(resolveUploadFile(FilePath, CRT));
            keyFile.transferTo(resolveUploadFile(FilePath, KEY));
        } catch (IOException e) {
            LOGGER.error("上传证书文件异常", e);
            return AjaxResult.error(MessageUtils.message("upload.file.exception"));
        }
        // Reached only after all four writes succeed.
        ProcessUtil processUtil = new ProcessUtil();
        processUtil.execute(RESTART_COMMAND);
        LOGGER.info("命令执行结果 - {}", processUtil.getOutputMessage());
        return AjaxResult.success();
    }


    /**
     * 下载证书
     *
     * @param name     证书名称
     * @param response
     */
    @ApiOperation("下载证书")
    @GetMapping("download/{name}")
    public void download(@ApiParam("证书名称") @PathVariable("name") String name, HttpServletResponse response) {

        try {
            // Only the four fixed names can be fetched, which keeps the path variable from
            // reaching other files. Any other name throws before any bytes are written.
            if (!StringUtils.equalsAny(name, CA, PEM, CRT, KEY)) {
                throw new RuntimeException(MessageUtils.message("download.filename.error"));
            }
            response.setContentType("application/octet-stream; charset=UTF-8");
            // The name is appended to the directory with no separator, so the configured path
            // needs a trailing one. For example, "/opt/certs/" plus "ca.pem" gives
            // "/opt/certs/ca.pem".
            FileUtils.writeBytes(getFilePath() + name, response.getOutputStream());
        } catch (IOException e) {
            LOGGER.error("下载文件异常", e);
        }
    }


    /**
     * 证书信息
     */
    @ApiOperation("证书信息")
    @GetMapping("fileInfo")
    public AjaxResult<Map<String, Boolean>> fileInfo() {
        // A key is added only for a file that exists. A missing file leaves its key absent rather
        // than set to false, so callers must read absence as false.
        Map<String, Boolean> map = new HashMap<>(16);
        if (new File(getFilePath() + CA).exists()) {
            map.put("pemFileList", true);
        }
        if (new File(getFilePath() + PEM).exists()) {
            map.put("clientPemFileList", true);
        }
        if (new File(getFilePath() + CRT).exists()) {
            map.put("crtFileList", true);
        }
        if (new File(getFilePath() + KEY).exists()) {
            map.put("keyFileList", true);
        }


        return AjaxResult.success(map);
    }


    /**
     * 开启TLS
     */
    @ApiOperation("开启TLS")
    @Log(title = "证书管理(开启TLS)", businessType = BusinessType.OTHER)
    @GetMapping("openTLS")
    public AjaxResult<Object> openTLS() {
        // The service change comes first and the restart after it.
        endpointsService.openTLS();
        ProcessUtil processUtil = new ProcessUtil();
        processUtil.execute(RESTART_COMMAND);
        LOGGER.info("命令执行结果 - {}", processUtil.getOutputMessage());
        return AjaxResult.success();
    }

    /**
     * 关闭TLS
     */
    @ApiOperation("关闭TLS")
    @Log(title = "证书管理(关闭TLS)", businessType = BusinessType.OTHER)
    @GetMapping("closeTLS")
    public AjaxResult<Object> closeTLS() {
        endpointsService.closeTLS();
        ProcessUtil processUtil = new ProcessUtil();
        processUtil.execute(RESTART_COMMAND);
        LOGGER.info("命令执行结果 - {}", processUtil.getOutputMessage());
        return AjaxResult.success();
    }

    /**
     * 获取TLS状态
     */
    @ApiOperation("获取TLS状态")
    @GetMapping("tlsStatus")
    public AjaxResult<Boolean> tlsStatus() {
        return AjaxResult.success(endpointsService.tlsStatus());
    }

    /**
     * 解析上传文件的存放位置，文件必须位于证书存放目录内
     */
    private File resolveUploadFile(String dir, String fileName) throws IOException {
        // Both paths are canonicalized so ".." and links are resolved before comparing. For
        // example, dir "/opt/certs" with "ca.pem" gives "/opt/certs/ca.pem", which starts with
        // "/opt/certs/" and passes, while "../x" resolves to "/opt/x" and is rejected.
        String base = new File(dir).getCanonicalPath();
        String target = new File(dir + File.separator + fileName).getCanonicalPath();
        // The separator is appended so that a sibling such as "/opt/certs2" does not count as
        // inside "/opt/certs".
        if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return FileUploadUtils.getAbsoluteFile(dir, fileName);
    }

    /**
     * 文件存放路径，linux 系统取 licensePath，否则取 licensePathWin
     */
    public String getFilePath() {
        // Matches any os.name containing "linux" in any letter case. Every other system, macOS
        // included, gets the Windows path.
        if (System.getProperty("os.name").toLowerCase().contains("linux")) {
            return licensePath;
        }
        return licensePathWin;
    }
}
