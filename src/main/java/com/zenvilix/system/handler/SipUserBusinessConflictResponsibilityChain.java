/*
 * Checks whether the services a SIP user has open can coexist. A fixed list of rules is walked in
 * order. Each rule pairs one service with the services that may not be open alongside it. A rule
 * fails only when its service and at least one of those services are both open. handle returns
 * true only when every rule passes. UserBusinessUtils decides whether a service is open, using the
 * simple or the complex lookup depending on the constant's name.
 */
package com.zenvilix.system.handler;

import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_CHANGE_NUMBER;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_FORWARDING_OFFLINE_NUMBER;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_FORWARDING_OFFLINE_VOICE_MAILBOX;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_FORWARDING_ON_BUSY_NUMBER;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_FORWARDING_ON_BUSY_VOICE_MAILBOX;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_FORWARDING_ON_NO_REPLY_NUMBER;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_FORWARDING_ON_NO_REPLY_VOICE_MAILBOX;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_FORWARDING_UNCONDITIONAL_NUMBER;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_FORWARDING_UNCONDITIONAL_VOICE_MAILBOX;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_PBX_GROUP;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_REPLACE_NUMBER;
import static com.zenvilix.common.enums.SipUserBusinessEnum.COMPLEX_SECRETARY;
import static com.zenvilix.common.enums.SipUserBusinessEnum.SIMPLE_ABSENT_USER;
import static com.zenvilix.common.enums.SipUserBusinessEnum.SIMPLE_CLOCK;
import static com.zenvilix.common.enums.SipUserBusinessEnum.SIMPLE_DO_NOT_DISTURB;

import com.zenvilix.common.enums.SipUserBusinessEnum;
import com.zenvilix.system.entity.SipUser;
import com.zenvilix.system.tool.UserBusinessUtils;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 用户业务冲突职责链：依次交给每个环节，一个环节发现用户同时开启了互斥的业务即拒绝
 */
@Component
public class SipUserBusinessConflictResponsibilityChain {
    /**
     * 一个环节：开启了 business 的用户不能再开启 conflicts 中任一业务
     */
    private static final class Handler {
        private final SipUserBusinessEnum business;

        private final List<SipUserBusinessEnum> conflicts;

        private Handler(SipUserBusinessEnum business, SipUserBusinessEnum... conflicts) {
            this.business = business;
            // Arrays.asList wraps the varargs array. A rule built with no conflicts always passes,
            // because noneMatch on an empty list is true.
            this.conflicts = Arrays.asList(conflicts);
        }

        private boolean pass(SipUser sipUser) {
            // Example: unconditional forwarding to a number and do-not-disturb are both open. Both
            // isOpen calls return true, so noneMatch fails and pass returns false.
            return !isOpen(business, sipUser) || conflicts.stream().noneMatch(item -> isOpen(item, sipUser));
        }
    }

    /**
     * Each conflicting pair is listed only once. That is enough, because a rule fails whenever
     * both services are open, whichever was turned on last.
     */
    private static final List<Handler> CHAIN = Arrays.asList(
            new Handler(COMPLEX_FORWARDING_UNCONDITIONAL_VOICE_MAILBOX, SIMPLE_ABSENT_USER, SIMPLE_CLOCK, COMPLEX_PBX_GROUP),
            new Handler(COMPLEX_FORWARDING_UNCONDITIONAL_NUMBER, SIMPLE_ABSENT_USER, SIMPLE_DO_NOT_DISTURB, SIMPLE_CLOCK,
                    COMPLEX_SECRETARY, COMPLEX_PBX_GROUP),
            new Handler(COMPLEX_FORWARDING_ON_BUSY_VOICE_MAILBOX, SIMPLE_ABSENT_USER, SIMPLE_CLOCK, COMPLEX_PBX_GROUP),
            new Handler(COMPLEX_FORWARDING_ON_BUSY_NUMBER, SIMPLE_ABSENT_USER, SIMPLE_DO_NOT_DISTURB, SIMPLE_CLOCK,
                    COMPLEX_SECRETARY, COMPLEX_PBX_GROUP),
            new Handler(COMPLEX_FORWARDING_ON_NO_REPLY_VOICE_MAILBOX, SIMPLE_ABSENT_USER, SIMPLE_DO_NOT_DISTURB,
                    SIMPLE_CLOCK, COMPLEX_PBX_GROUP),
            new Handler(COMPLEX_FORWARDING_ON_NO_REPLY_NUMBER, SIMPLE_ABSENT_USER, SIMPLE_DO_NOT_DISTURB, SIMPLE_CLOCK,
                    COMPLEX_PBX_GROUP),
            new Handler(COMPLEX_FORWARDING_OFFLINE_VOICE_MAILBOX, COMPLEX_PBX_GROUP),
            new Handler(COMPLEX_FORWARDING_OFFLINE_NUMBER, COMPLEX_PBX_GROUP),
            new Handler(COMPLEX_CHANGE_NUMBER, COMPLEX_REPLACE_NUMBER));

    /**
     * The choice depends on naming. A constant whose name starts with SIMPLE_ is checked as a
     * simple service, and any other as a complex one. A new constant must follow this prefix or it
     * goes to the wrong lookup.
     */
    private static boolean isOpen(SipUserBusinessEnum business, SipUser sipUser) {
        return business.name().startsWith("SIMPLE_")
                ? UserBusinessUtils.isOpenSimpleBusiness(business.getCode(), sipUser)
                : UserBusinessUtils.isOpenComplexBusiness(business.getCode(), sipUser);
    }

    /**
     * 用户的业务组合是否可行
     *
     * @return 无冲突为 true
     */
    public boolean handle(SipUser sipUser) {
        // allMatch stops at the first rule that fails, so the rules after it are not evaluated for
        // that user.
        return CHAIN.stream().allMatch(handler -> handler.pass(sipUser));
    }
}
