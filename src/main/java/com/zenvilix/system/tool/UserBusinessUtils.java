/*
 * Reads and edits a SipUser's complex-business field, a comma-separated string of codes, and
 * checks its simple-business array. Each edit parses the string into an insertion-ordered set,
 * changes the set and writes it back joined by commas, so duplicates collapse and the order is
 * kept.
 */
package com.zenvilix.system.tool;

import com.zenvilix.system.entity.SipUser;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 用户业务标记：复杂业务为逗号分隔的编码串，简单业务为编码数组
 */
public class UserBusinessUtils {
    private static final String SEPARATOR = ",";

    private UserBusinessUtils() {
    }

    private static Set<String> complexBusiness(SipUser sipUser) {
        // defaultString turns null into an empty string and split drops empty tokens, so "a,,b"
        // gives [a, b].
        Set<String> codes = new LinkedHashSet<>(Arrays.asList(StringUtils.split(
                StringUtils.defaultString(sipUser.getComplexBusiness()), SEPARATOR)));
        codes.remove("");
        return codes;
    }

    /**
     * 为用户加上复杂业务（已有则不变）
     */
    public static void addComplexBusiness(String code, SipUser sipUser) {
        Set<String> codes = complexBusiness(sipUser);
        // Adding a code already present leaves "a,b" as "a,b"; a new code is appended at the end.
        codes.add(code);
        sipUser.setComplexBusiness(String.join(SEPARATOR, codes));
    }

    /**
     * 解除用户的复杂业务
     */
    public static void delComplexBusiness(String code, SipUser sipUser) {
        Set<String> codes = complexBusiness(sipUser);
        codes.remove(code);
        sipUser.setComplexBusiness(String.join(SEPARATOR, codes));
    }

    /**
     * Exact, case-sensitive match against a single code.
     */
    public static boolean isOpenComplexBusiness(String code, SipUser sipUser) {
        return complexBusiness(sipUser).contains(code);
    }

    /**
     * 是否开启了其中任一复杂业务
     */
    public static boolean isOpenComplexBusiness(String[] codes, SipUser sipUser) {
        return Arrays.stream(codes).anyMatch(code -> isOpenComplexBusiness(code, sipUser));
    }

    public static boolean isOpenSimpleBusiness(String code, SipUser sipUser) {
        // ArrayUtils.contains returns false for a null array.
        return ArrayUtils.contains(sipUser.getSimpleBusiness(), code);
    }
}
