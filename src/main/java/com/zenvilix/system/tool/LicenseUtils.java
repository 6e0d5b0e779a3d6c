/*
 * Loads a license from the uploaded JSON file, or else from a Base64-encoded JSON copy in Redis.
 * It accepts the license only when the serial number read from the chip matches its esn and the
 * chip verifies its signature over a pipe-joined rule string. Every chip call goes through chip,
 * which runs the uscale-chip executable with arguments built by args and returns null on launch
 * failure, timeout or a non-zero exit. Callers pass a Jedis connection already on database 1, and
 * encoder produces the stored form that getLicense decodes.
 */
package com.zenvilix.system.tool;

import com.alibaba.fastjson.JSON;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.system.entity.License;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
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

    /**
     * Eagerly created singleton; the class keeps no mutable state, so one instance serves every
     * caller.
     */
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
        // The file takes precedence; Redis is read only when the file is absent or cannot be
        // parsed.
        License license = readLicenseFile(UPLOAD_LICENSE_PATH);
        if (license == null) {
            String stored = jedis.get(RedisKeyEnum.LICENSE.getKey());
            if (StringUtils.isBlank(stored)) {
                return null;
            }
            // The stored value is Base64 of UTF-8 JSON, the inverse of encoder.
            license = JSON.parseObject(new String(Base64.getDecoder().decode(stored), StandardCharsets.UTF_8), License.class);
        }
        // A blank serial, which is what a failed or missing chip yields, rejects every license.
        String sn = getSN();
        // The checks short-circuit, so the chip is asked to verify the signature only after the
        // serial matches the esn.
        if (StringUtils.isBlank(sn) || !StringUtils.equals(sn, license.getEsn())
                || !verifiedSignature(generateSignatureRule(license), license.getSign())) {
            LOGGER.warn("许可证验签未通过：esn=[{}]", license.getEsn());
            return null;
        }
        // With check false an expired license is still returned; with check true an expiration
        // before today gives null.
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
        return isExpirationDate(license.getExpiration());
    }

    /**
     * 到期日 yyyy-MM-dd 是否已过（空视为已过期）
     */
    public boolean isExpirationDate(String expiration) {
        // LocalDate.parse expects ISO yyyy-MM-dd; an expiration equal to today's date is not yet
        // expired.
        return StringUtils.isBlank(expiration) || LocalDate.parse(expiration).isBefore(LocalDate.now());
    }

    /**
     * 被签名的内容
     */
    public String generateSignatureRule(License license) {
        // Field order is part of the signed content, so reordering or adding fields changes every
        // signature; String.join writes a null field as the text null.
        return String.join("|", license.getVersion(), license.getEsn(), license.getExpiration(), license.getLsrUserNum(),
                license.getLsrConfCount(), license.getLsrConsoleCount(), license.getLsrMailCount());
    }

    /**
     * 芯片中的设备序列号
     */
    public String getSN() {
        return getSN("");
    }

    /**
     * 指定芯片设备（空为默认设备）中的设备序列号
     */
    public String getSN(String devName) {
        // trimToEmpty turns a failed command (null) into an empty string and strips surrounding
        // whitespace from the chip output.
        return StringUtils.trimToEmpty(chip(args("sn", devName, 0)));
    }

    /**
     * 芯片设备名：PBX 写在 Redis 库 1 中，未写时为空（默认设备）
     *
     * @param jedis 已选库 1 的连接
     */
    public String getDevName(Jedis jedis) {
        return StringUtils.trimToEmpty(jedis.get(RedisKeyEnum.LICENSE_DEV_NAME.getKey()));
    }

    /**
     * 芯片验签
     */
    public boolean verifiedSignature(String rule, String sign) {
        return verifiedSignature("", rule, sign, 0);
    }

    /**
     * 用芯片设备 devName 中编号为 keyId 的密钥验签（keyId 为 0 时用默认密钥）
     */
    public boolean verifiedSignature(String devName, String rule, String sign, int keyId) {
        // Only the exit status matters: any successful output, even empty, counts as verified,
        // because chip returns null on failure. A blank sign is rejected without running the chip.
        return StringUtils.isNotBlank(sign) && chip(args("verify", devName, keyId, rule, sign)) != null;
    }

    /**
     * 读取上传的许可证（JSON），无法解析时为 null
     */
    public License readLicenseFile(InputStream in) throws IOException {
        try {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), License.class);
        } catch (RuntimeException e) {
            LOGGER.error("许可证文件解析失败：{}", e.getMessage());
            return null;
        }
    }

    /**
     * 许可证在 Redis 中的存储形式（Base64），getLicense 读取时解码
     */
    public static String encoder(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** 芯片子命令的参数：指定设备时加 -d 设备名，指定密钥时加 -k 编号 */
    private static String[] args(String command, String devName, int keyId, String... values) {
        // Example: args("verify", "dev1", 2, rule, sign) gives [verify, -d, dev1, -k, 2, rule,
        // sign]; with a blank devName and keyId 0 it gives [verify, rule, sign].
        List<String> list = new ArrayList<>(List.of(command));
        if (StringUtils.isNotBlank(devName)) {
            list.addAll(List.of("-d", devName));
        }
        if (keyId > 0) {
            list.addAll(List.of("-k", String.valueOf(keyId)));
        }
        list.addAll(List.of(values));
        return list.toArray(new String[0]);
    }

    /**
     * 执行芯片命令，失败时为 null
     */
    private static String chip(String... args) {
        // Prepends the executable name; each argument goes to ProcessBuilder as its own element,
        // so the rule and sign are not split on spaces.
        String[] command = new String[args.length + 1];
        command[0] = CHIP;
        System.arraycopy(args, 0, command, 1, args.length);
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // Standard output is read to end of stream before waiting, and stderr is discarded so
            // its output does not have to be read.
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // A process still running after 10 seconds gives null; exitValue is only reached once
            // waitFor has returned true.
            return process.waitFor(10, TimeUnit.SECONDS) && process.exitValue() == 0 ? output : null;
        } catch (IOException e) {
            LOGGER.error("许可证芯片不可用：{}", e.getMessage());
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
