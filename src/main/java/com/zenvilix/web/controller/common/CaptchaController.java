/*
 * Generates a login captcha image and stores its answer in Redis under a fresh UUID-based key with
 * a time limit. It returns the image as Base64 together with the UUID, so the client can send both
 * back for checking. The configured captcha type picks one of the two producers. The response also
 * carries the master/slave mode and two license values read from a separate Redis database.
 */
package com.zenvilix.web.controller.common;

import com.google.code.kaptcha.Producer;
import com.zenvilix.common.constant.Constants;
import com.zenvilix.common.core.domain.AjaxResult;
import com.zenvilix.common.enums.RedisKeyEnum;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.sign.Base64;
import com.zenvilix.common.utils.uuid.IdUtils;
import com.zenvilix.system.entity.SysMasterSlave;
import com.zenvilix.system.service.SysMasterSlaveService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.FastByteArrayOutputStream;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 验证码操作处理
 */
@Api("验证码操作处理")
@RestController
public class CaptchaController {
    @Resource(name = "captchaProducer")
    private Producer captchaProducer;

    @Resource(name = "captchaProducerMath")
    private Producer captchaProducerMath;

    /**
     * 验证码生成类型
     */
    private static final String CAPTCHA_TYPE_MATH = "math";

    private static final String CAPTCHA_TYPE_CHAR = "char";

    /**
     * Only "math" and "char" produce an image; any other value leaves the image null, so every
     * request then ends in the failure message.
     */
    @Value("${system.captchaType}")
    private String captchaType;

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Autowired
    private SysMasterSlaveService sysMasterSlaveService;

    @Autowired
    private JedisPool jedisPool;

    /**
     * 生成验证码
     */
    @ApiOperation("生成验证码")
    @GetMapping("/captchaImage")
    public AjaxResult<Map<String, Object>> getCode()
    {
        // 保存验证码信息
        String uuid = IdUtils.simpleUUID();
        // The client receives only the uuid, so whatever verifies the answer must rebuild this
        // same prefixed key to find it.
        String verifyKey = Constants.CAPTCHA_CODE_KEY + uuid;

        String capStr = null, code = null;
        BufferedImage image = null;

        // 生成验证码
        if (CAPTCHA_TYPE_MATH.equals(captchaType))
        {
            String capText = captchaProducerMath.createText();
            // Math text holds the shown expression and the answer, split at the last "@": for
            // "3+4=?@7" the image shows "3+4=?" and Redis stores "7".
            capStr = capText.substring(0, capText.lastIndexOf("@"));
            code = capText.substring(capText.lastIndexOf("@") + 1);
            image = captchaProducerMath.createImage(capStr);
        }
        else if (CAPTCHA_TYPE_CHAR.equals(captchaType))
        {
            // In char mode the displayed text is itself the answer.
            capStr = code = captchaProducer.createText();
            image = captchaProducer.createImage(capStr);
        }

        // The answer is written before the image is encoded, and the key expires after
        // CAPTCHA_EXPIRATION minutes.
        redisTemplate.opsForValue().set(verifyKey, code, Constants.CAPTCHA_EXPIRATION, TimeUnit.MINUTES);
        // 转换流信息写出
        FastByteArrayOutputStream os = new FastByteArrayOutputStream();
        try
        {
            // A null image goes through the same catch as a write error, so both give one error
            // response.
            if (image == null) throw new IOException(MessageUtils.message("CaptchaController.captcha.fail"));
            ImageIO.write(image, "jpg", os);
        }
        catch (IOException e)
        {
            return AjaxResult.error(MessageUtils.message("CaptchaController.captcha.fail"));
        }
        finally
        {
            // The close sits in finally so it also runs on the error return; the buffer is read
            // afterwards for the Base64 string.
            os.close();
        }

        Map<String, Object> data = new HashMap<>();
        data.put("uuid", uuid);
        data.put("img", Base64.encode(os.toByteArray()));

        //查询主备模式
        String mode = "";
        SysMasterSlave sysMasterSlave = sysMasterSlaveService.getMasterSlave();
        // With no master/slave record, mode stays the empty string.
        if (ObjectUtils.isNotEmpty(sysMasterSlave)) {
            mode = sysMasterSlave.getType();
        }
        data.put("mode", mode);

        try (Jedis jedis = jedisPool.getResource()) {
            // License data is read from Redis database 1 through a pooled Jedis connection rather
            // than redisTemplate; try-with-resources hands the connection back to the pool.
            jedis.select(1);
            String expirationDate = jedis.get(RedisKeyEnum.LICENSE_STATUS_ALARM.getKey());
            // Missing or blank values are sent as "", so the response always contains both keys.
            data.put("expirationDate", StringUtils.isBlank(expirationDate) ? "" : expirationDate);
            String status = jedis.get(RedisKeyEnum.LICENSE_STATUS.getKey());
            data.put("status", StringUtils.isBlank(status) ? "" : status);
        }
        return AjaxResult.success(data);
    }
}
