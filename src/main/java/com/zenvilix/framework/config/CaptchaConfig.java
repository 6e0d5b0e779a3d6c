/*
 * Defines two Kaptcha image producers that share one set of settings: 160x60 pixels, no border and
 * blue 35-point text. The plain producer draws random characters with a length of four. The math
 * producer uses MathTextCreator, whose text is a one-digit arithmetic question and its answer
 * joined by '@'.
 */
package com.zenvilix.framework.config;

import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.google.code.kaptcha.text.impl.DefaultTextCreator;
import com.google.code.kaptcha.util.Config;

import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 验证码配置：字符验证码与算术验证码（文本为 "题目@答案"）
 */
@Configuration
public class CaptchaConfig {
    @Bean(name = "captchaProducer")
    public DefaultKaptcha getKaptchaBean() {
        return kaptcha(DefaultTextCreator.class, "4");
    }

    @Bean(name = "captchaProducerMath")
    public DefaultKaptcha getKaptchaBeanMath() {
        // Length 6 is configured, but MathTextCreator.getText builds its own string, so the length
        // setting does not shape the math text.
        return kaptcha(MathTextCreator.class, "6");
    }

    /**
     * The text producer is passed by class name and Kaptcha creates it by reflection, so
     * MathTextCreator stays a public static nested class with a no-arg constructor.
     */
    private static DefaultKaptcha kaptcha(Class<?> textProducer, String length) {
        Properties properties = new Properties();
        properties.setProperty("kaptcha.border", "no");
        properties.setProperty("kaptcha.textproducer.font.color", "blue");
        properties.setProperty("kaptcha.image.width", "160");
        properties.setProperty("kaptcha.image.height", "60");
        properties.setProperty("kaptcha.textproducer.font.size", "35");
        properties.setProperty("kaptcha.textproducer.char.length", length);
        properties.setProperty("kaptcha.textproducer.impl", textProducer.getName());
        DefaultKaptcha kaptcha = new DefaultKaptcha();
        kaptcha.setConfig(new Config(properties));
        return kaptcha;
    }

    /**
     * 算术验证码文本
     */
    public static class MathTextCreator extends DefaultTextCreator {
        @Override
        public String getText() {
            ThreadLocalRandom random = ThreadLocalRandom.current();
            // x and y each range from 0 to 9.
            int x = random.nextInt(10);
            int y = random.nextInt(10);
            // Each of the three operators is chosen with equal chance. Subtraction puts the larger
            // operand first, so its answer is never negative; for example, x=3 and y=7 give
            // "7-3=?@4".
            switch (random.nextInt(3)) {
                case 0:
                    // For example, x=4 and y=6 give "4*6=?@24".
                    return x + "*" + y + "=?@" + x * y;
                case 1:
                    return Math.max(x, y) + "-" + Math.min(x, y) + "=?@" + Math.abs(x - y);
                default:
                    return x + "+" + y + "=?@" + (x + y);
            }
        }
    }
}
