package com.zenvilix.system.tool;

import static com.zenvilix.system.enums.UmSipUserForwardingServiceServiceEnum.SERVICE_ENABLE;

import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.entity.UmSipUserCallForwardCondition;
import com.zenvilix.system.entity.UmSipUserForwardingService;
import com.zenvilix.system.enums.UmSipUserForwardingServiceServiceEnum;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * 录音盘：前转到语音信箱的留言录在录音盘上。前转设置的校验，不合法时抛出 CustomException
 */
public class RecordingDiscUtils {
    /** 录音盘的挂载目录 */
    public static final String DISC_PATH = "/datacenter/record";

    private static final Pattern TIME = Pattern.compile("([01]\\d|2[0-3]):[0-5]\\d");

    private RecordingDiscUtils() {
    }

    /**
     * 开启前转语音信箱须有录音盘，开启呼叫前转须有前转号码
     */
    public static void checkForwarding(UmSipUserForwardingService service) {
        if (Stream.of(service.getForwardingUnconditionalVoiceMailboxService(), service.getForwardingOnNoReplyVoiceMailboxService(),
                service.getForwardingOnBusyVoiceMailboxService(), service.getForwardingOfflineVoiceMailboxService())
                .anyMatch(SERVICE_ENABLE::equals) && !new File(DISC_PATH).isDirectory()) {
            throw new CustomException(MessageUtils.message("RecordingDiscUtils.disc.none"));
        }
        checkNumber(service.getForwardingUnconditionalNumberService(), service.getForwardingUnconditionalForwardingNumber());
        checkNumber(service.getForwardingOnNoReplyNumberService(), service.getForwardingOnNoReplyForwardingNumber());
        checkNumber(service.getForwardingOnBusyNumberService(), service.getForwardingOnBusyForwardingNumber());
        checkNumber(service.getForwardingOfflineNumberService(), service.getForwardingOfflineForwardingNumber());
    }

    private static void checkNumber(UmSipUserForwardingServiceServiceEnum service, String number) {
        if (SERVICE_ENABLE.equals(service) && StringUtils.isBlank(number)) {
            throw new CustomException(MessageUtils.message("RecordingDiscUtils.forward.number.null"));
        }
    }

    /**
     * 每条前转条件须有用户、前转号码，起止时间为 HH:mm 且开始早于结束
     */
    public static void checkConditionalForwarding(List<UmSipUserCallForwardCondition> list) {
        for (UmSipUserCallForwardCondition item : list) {
            String start = item.getStartTime();
            String end = item.getEndTime();
            if (StringUtils.isAnyBlank(item.getDeviceId(), item.getForwardingNumber(), start, end)
                    || !TIME.matcher(start).matches() || !TIME.matcher(end).matches() || start.compareTo(end) >= 0) {
                throw new CustomException(MessageUtils.message("RecordingDiscUtils.condition.invalid"));
            }
        }
    }
}
