package com.zenvilix.system.tool;

import com.alibaba.fastjson.JSON;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.system.entity.License;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;

/**
 * 许可证：读取许可证文件（或 Redis 中的副本），经设备的许可证芯片（命令 uscale-chip）核对序列号并验签，
 * 通过验签的许可证才会返回
 */
public class LicenseUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(LicenseUtils.class);

    /** 上传的许可证文件 */
    public static final String UPLOAD_LICENSE_PATH = "/datacenter/license/uscale.lic";

    /** 芯片命令 */
    private static final String CHIP = "uscale-chip";

    private static final LicenseUtils INSTANCE = new LicenseUtils();

    private LicenseUtils() {
    }

    public static LicenseUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 取有效的许可证
     *
     * @param jedis 已选库 1 的连接，无许可证文件时读其中的副本
     * @param check 是否同时校验有效期
     * @return 验签未通过（或已过期）时为 null
     */
    public License getLicense(Jedis jedis, boolean check) {
        License license = readLicenseFile(UPLOAD_LICENSE_PATH);
        if (license == null) {
            String stored = jedis.get(RedisKeyEnum.LICENSE.getKey());
            if (StringUtils.isBlank(stored)) {
                return null;
            }
            license = JSON.parseObject(new String(Base64.getDecoder().decode(stored), StandardCharsets.UTF_8), License.class);
        }
        String sn = getSN();
        if (StringUtils.isBlank(sn) || !StringUtils.equals(sn, license.getEsn())
                || !verifiedSignature(generateSignatureRule(license), license.getSign())) {
            LOGGER.warn("许可证验签未通过：esn=[{}]", license.getEsn());
            return null;
        }
        return check && isExpirationDate(license) ? null : license;
    }

    /**
     * 读取许可证文件（JSON），不存在或无法解析时为 null
     */
    public License readLicenseFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), License.class);
        } catch (IOException | RuntimeException e) {
            LOGGER.error("许可证文件读取失败：{}", e.getMessage());
            return null;
        }
    }

    /**
     * 是否已过期（到期日早于今天）
     */
    public boolean isExpirationDate(License license) {
        return StringUtils.isBlank(license.getExpiration()) || LocalDate.parse(license.getExpiration()).isBefore(LocalDate.now());
    }

    /**
     * 被签名的内容
     */
    public String generateSignatureRule(License license) {
        return String.join("|", license.getVersion(), license.getEsn(), license.getExpiration(), license.getLsrUserNum(),
                license.getLsrConfCount(), license.getLsrConsoleCount(), license.getLsrMailCount());
    }

    /**
     * 芯片中的设备序列号
     */
    public String getSN() {
        return StringUtils.trimToEmpty(chip("sn"));
    }

    /**
     * 芯片验签
     */
    public boolean verifiedSignature(String rule, String sign) {
        return StringUtils.isNotBlank(sign) && chip("verify", rule, sign) != null;
    }

    /**
     * 执行芯片命令，失败时为 null
     */
    private static String chip(String... args) {
        String[] command = new String[args.length + 1];
        command[0] = CHIP;
        System.arraycopy(args, 0, command, 1, args.length);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return process.waitFor(10, TimeUnit.SECONDS) && process.exitValue() == 0 ? output : null;
        } catch (IOException e) {
            LOGGER.error("许可证芯片不可用：{}", e.getMessage());
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
