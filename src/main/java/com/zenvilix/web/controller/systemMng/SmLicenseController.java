/*
 * Serves the license endpoints: current usage with license limits, upload of a new license file,
 * and download of the stored one. Upload runs a fixed chain: parse the file, reject an expired
 * license, read the device name from Redis, compare the board serial with the license's, and
 * verify the signature through the chip. Only after every check passes does it write the file,
 * cache the encoded license in Redis database 1, clear the two license status keys and delete the
 * expiry alarm. The info endpoint merges a user count from the SIP user service with Redis usage
 * counters and the license, and rewrites the cached license whenever it finds one.
 */
package com.zenvilix.web.controller.systemMng;

import com.alibaba.fastjson.JSONObject;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.entity.License;
import com.zenvilix.system.enums.AlarmEnum;
import com.zenvilix.system.enums.LicenseEnum;
import com.zenvilix.system.service.AlarmManagementService;
import com.zenvilix.system.service.ISipUserService;
import com.zenvilix.system.tool.LicenseUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * @description 许可证
 */

@Api(tags = "许可证信息")
@RestController
@RequestMapping("/systemMng/license")
public class SmLicenseController {
    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());

    /**使用的用户数目*/
    private static final String USE_USERCOUNT = "useuserCount";
    /**使用的可视台数目*/
    private static final String USE_CHANNELCOUNT = "useChannelCount";
    /**使用的音频台数目*/
    private static final String USE_VOICECOUNT = "useVoiceCount";
    /**使用的会议通道数目*/
    private static final String USE_MEETINGCOUNT = "useMeetingCount";
    /**使用的便携台数目*/
    private static final String USE_CONSOLECOUNT = "useConsoleCount";
    /**使用的通道数目*/
    private static final String USE_CHANNEL_COUNT = "useChannelCount";

    private final ISipUserService iSipUserService;

    private final JedisPool jedisPool;

    private final AlarmManagementService alarmManagementService;

    @Autowired
    public SmLicenseController(JedisPool jedisPool, ISipUserService iSipUserService,
                               AlarmManagementService alarmManagementService) {
        this.jedisPool = jedisPool;
        this.iSipUserService = iSipUserService;
        this.alarmManagementService = alarmManagementService;

    }

    /**
     * Returns the map built by licenseInfo; usage counts are always present, while the limit,
     * serial, version and expiry entries appear only when a license is found.
     */
    @ApiOperation("获取许可证信息")
    @GetMapping()
    public AjaxResult<Map<String, String>> getLicenseInfo() {
        Map<String, String> licenseInfo = this.licenseInfo();
        return AjaxResult.success(licenseInfo);
    }


    /** 上传证书 */
    @ApiOperation("上传证书")
    @PostMapping("/upload")
    public AjaxResult<Object> upload(@ApiParam("证书") @RequestParam("file")
            MultipartFile file) {

        LicenseUtils licenseUtils = LicenseUtils.getInstance();
        // An empty upload, an unreadable file, an expired license and a failed signature all
        // return the same file.error message; only a serial mismatch gets its own message.
        if (file.isEmpty()) {
            return AjaxResult.error(MessageUtils.message("file.error"));
        }
        // Creates /datacenter/license, with any missing parents, when it is absent.
        File licenceFile = new File("/datacenter/license");
        if (!licenceFile.exists()) {
            licenceFile.mkdirs();
        }

        /**
         * 1、读取上传的许可证文件，读取失败则报错
         */
        License license = null;
        try {
            // The multipart content is opened here for parsing and opened again in step 9 for
            // writing to disk.
            license = licenseUtils.readLicenseFile(file.getInputStream());
        } catch (IOException e) {
            // A read failure is only printed; license stays null and the emptiness check below
            // turns it into file.error.
            e.printStackTrace();
        }
        if (ObjectUtils.isEmpty(license)) {
            return AjaxResult.error(MessageUtils.message("file.error"));
        }

        // 2、判断所读取的许可证文件是否过期
        String readExpirationDate = license.getExpiration();
        // A true result from isExpirationDate rejects the upload before any Redis or chip access.
        if (licenseUtils.isExpirationDate(readExpirationDate)) {
            return AjaxResult.error(MessageUtils.message("file.error"));
        }

        // 3、获取加密芯片信息
        String DEVNAME = "";
        // Borrows a pooled connection only to read the device name from database 1;
        // try-with-resources returns it to the pool before the serial and signature checks.
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(1);
            DEVNAME = licenseUtils.getDevName(jedis);
        }

        /**
         * 4、获取板卡序列号
         */
        String localSN = licenseUtils.getSN(DEVNAME);

        /**
         * 5、匹配本地序列号与上传证书中的序列号是否一致
         */
        if (StringUtils.isBlank(localSN) || !StringUtils.equals(localSN, license.getEsn())) {
            // A blank local serial fails as well, so a board whose serial comes back blank accepts
            // no license, even one whose esn is also blank.
            return AjaxResult.error(MessageUtils.message("serial.number.error"));
        }

        /** 6、生成签名校验用的文本字符串 */
        String data = licenseUtils.generateSignatureRule(license);

        /** 7、使用加密芯片校验数字签名 */
        boolean isVerified = licenseUtils.verifiedSignature(DEVNAME, data, license.getSign(),
                12);

        /**
         * 8、校验数字签名的结果判断是否通过（如果不通过直接报错返回前端）
         */
        if (!isVerified) {
            return AjaxResult.error(MessageUtils.message("file.error"));
        }

        // All checks have passed here; from this point state changes in order: file on disk, then
        // Redis, then the alarm table.
        File uploadLicenceFile = new File(LicenseUtils.UPLOAD_LICENSE_PATH);
        try {
            /** 9、存储license.dat */
            upload(file.getInputStream(), uploadLicenceFile);

            /**
             * 10、存储证书到redis
             */
            try (Jedis jedis = jedisPool.getResource()) {
                jedis.select(1);
                // Stores the license as its JSON form passed through LicenseUtils.encoder, the
                // same form licenseInfo writes, and deletes both status keys so no stored status
                // remains from before this upload.
                jedis.set(RedisKeyEnum.LICENSE.getKey(), LicenseUtils.encoder(JSONObject.toJSONString(license)));
                jedis.del(RedisKeyEnum.LICENSE_STATUS.getKey());
                jedis.del(RedisKeyEnum.LICENSE_STATUS_ALARM.getKey());
            }

            /** 11、删除过期告警*/
            alarmManagementService.deleteAlarmManagementByAlamId(AlarmEnum.AlarmParameter.LICENSE_WHETHER_EXPIRE.getAlarmId());

        } catch (IOException e) {
            // Only an IOException from opening or copying the stream maps to upload.fail;
            // exceptions from Redis or the alarm service are not caught here.
            return AjaxResult.error(MessageUtils.message("upload.fail"));
        }

        return AjaxResult.success(MessageUtils.message("upload.success"));
    }

    /**
     * Sends the stored license as an attachment named license＿bak.dat; a missing file raises
     * CustomException instead of producing an empty response.
     */
    @ApiOperation("下载证书")
    @GetMapping("/download")
    public void download(HttpServletResponse response) {
        File file = new File(LicenseUtils.UPLOAD_LICENSE_PATH);
        if (!file.exists()) {
            throw new CustomException(MessageUtils.messageRequestParam("license.download.certificate.absent"));
        }
        //声明响应为二进制流
        response.setContentType("application/octet-stream");
        //设置头信息，用于浏览器和后端交互识别 下载的文件可以有其他名字
        response.addHeader("Content-Disposition", "attachment;filename=license＿bak.dat");

        //获取文件输出流
        try (OutputStream os = response.getOutputStream();
             InputStream inputStream = new FileInputStream(file)) {
            // The buffer is sized by available() and filled by one read, and the whole buffer is
            // written whenever that read does not return -1.
            byte[] b = new byte[inputStream.available()];
            int length = inputStream.read(b);
            if (length != -1) {
                os.write(b);
            }
        } catch (IOException e) {
            // An IOException is only printed; by then part of the response may already have been
            // written.
            e.printStackTrace();
        }
    }

    /**
     * @description 获取许可证信息
     */
    private Map<String, String> licenseInfo() {
        Map<String, String> licenseInfo = new HashMap<>(16);
        // The user count comes from the SIP user service, not Redis, so it is filled before a
        // connection is borrowed.
        int count = iSipUserService.getUserCount();
        licenseInfo.put(USE_USERCOUNT, String.valueOf(count));  // 使用用户数量

        try (Jedis jedis = jedisPool.getResource()) {
            // Usage counters and the license cache live in database 1; a missing or blank counter
            // is reported as "0".
            jedis.select(1);
            licenseInfo.put(USE_CHANNELCOUNT,
                    StringUtils.isNotBlank(jedis.get(RedisKeyEnum.USE_CHANNELCOUNT.getKey())) ?
                            jedis.get(RedisKeyEnum.USE_CHANNELCOUNT.getKey()): String.valueOf(0));
            licenseInfo.put(USE_MEETINGCOUNT,
                    StringUtils.isNotBlank(jedis.get(RedisKeyEnum.USE_MEETINGCOUNT.getKey())) ?
                            jedis.get(RedisKeyEnum.USE_MEETINGCOUNT.getKey()): String.valueOf(0));
            licenseInfo.put(USE_VOICECOUNT,
                    StringUtils.isNotBlank(jedis.get(RedisKeyEnum.USE_VOICECOUNT.getKey())) ?
                            jedis.get(RedisKeyEnum.USE_VOICECOUNT.getKey()): String.valueOf(0));
            licenseInfo.put(USE_CHANNEL_COUNT,
                    StringUtils.isNotBlank(jedis.get(RedisKeyEnum.USE_CHANNEL_COUNT.getKey())) ?
                            jedis.get(RedisKeyEnum.USE_CHANNEL_COUNT.getKey()): String.valueOf(0));
            // The console count is the number of keys matched by the LOGIN_SOFT_CONSOLE_PREFIX
            // pattern, "0" when none match; for example, three matching keys give "3".
            Set<String> loginUsers = jedis.keys(RedisKeyEnum.LOGIN_SOFT_CONSOLE_PREFIX.getKey());
            licenseInfo.put(USE_CONSOLECOUNT, CollectionUtils.isEmpty(loginUsers) ? String.valueOf(0) : String.valueOf(loginUsers.size()));

            /**读取证书信息**/
            LicenseUtils licenseUtils = LicenseUtils.getInstance();
            // getLicense receives this same connection and false, and any non-empty result is
            // written back to the LICENSE key below.
            License license = licenseUtils.getLicense(jedis, false);


            // Uses Spring's ObjectUtils here, while upload uses the commons-lang3 one; both treat
            // null as empty.
            if (!org.springframework.util.ObjectUtils.isEmpty(license)){
                //license存进redis中
                jedis.set(RedisKeyEnum.LICENSE.getKey(), LicenseUtils.encoder(JSONObject.toJSONString(license)));
                licenseInfo.put(LicenseEnum.LSR_USER_NUM.getCode(), license.getLsrUserNum());
                licenseInfo.put(LicenseEnum.LSR_MAIL_COUNT.getCode(), license.getLsrMailCount());
                licenseInfo.put(LicenseEnum.LSR_CONF_COUNT.getCode(), license.getLsrConfCount());
                licenseInfo.put(LicenseEnum.LSR_CONSOLE_COUNT.getCode(), license.getLsrConsoleCount());
                // The LICENSE_NO entry carries the license's version field.
                licenseInfo.put(LicenseEnum.LICENSE_NO.getCode(), license.getVersion());
                licenseInfo.put(LicenseEnum.ESN.getCode(), license.getEsn());
                licenseInfo.put(LicenseEnum.EXPIRATION.getCode(), license.getExpiration());
            }

        }

        return licenseInfo;
    }

    /**
     * Copies the stream to toFile in 1024-byte chunks, replacing any existing content, and stops
     * when read returns 0 or -1. The input stream is closed in every case; a failed close is only
     * printed, while write errors reach the caller.
     */
    public void upload(InputStream fis, File toFile) throws IOException {
        try(OutputStream os = new FileOutputStream(toFile)) {
            byte[] b = new byte[1024];
            int length;
            while ((length = fis.read(b)) > 0) {
                os.write(b, 0, length);
            }
        }finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
