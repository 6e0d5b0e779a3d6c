/*
 * Validates call-forwarding settings and manages the disk that holds voicemail recordings.
 * checkForwarding rejects enabled voicemail forwarding while DISC_PATH is not a directory, and
 * enabled number forwarding with a blank number. checkConditionalForwarding validates the
 * time-window rules. Both report failures by throwing CustomException with a localized message.
 * findRecordingDisk parses lsblk output to pick a candidate disk, isMounted reads /proc/mounts,
 * and formatAndMount formats a device and mounts it at DISC_PATH.
 */
package com.zenvilix.system.tool;

import static com.zenvilix.system.enums.UmSipUserForwardingServiceServiceEnum.SERVICE_ENABLE;

import com.zenvilix.common.exception.CustomException;
import com.zenvilix.common.utils.MessageUtils;
import com.zenvilix.common.utils.StringUtils;
import com.zenvilix.system.entity.UmSipUserCallForwardCondition;
import com.zenvilix.system.entity.UmSipUserForwardingService;
import com.zenvilix.system.enums.UmSipUserForwardingServiceServiceEnum;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 录音盘：前转到语音信箱的留言录在录音盘上（挂载于 DISC_PATH）。前转设置的校验（不合法时抛出 CustomException），
 * 及录音盘的查找、格式化与挂载
 */
public class RecordingDiscUtils {
    /** 录音盘的挂载目录 */
    public static final String DISC_PATH = "/datacenter/record";

    /**
     * 24-hour HH:mm with leading zeros, 00:00 to 23:59; the fixed width lets String.compareTo
     * order times correctly.
     */
    private static final Pattern TIME = Pattern.compile("([01]\\d|2[0-3]):[0-5]\\d");

    private RecordingDiscUtils() {
    }

    /**
     * 开启前转语音信箱须有录音盘，开启呼叫前转须有前转号码
     */
    public static void checkForwarding(UmSipUserForwardingService service) {
        // Only the directory's existence is checked, not that it is a mount point; this check runs
        // before the number checks, so its message wins when both fail.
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
        // Stops at the first invalid entry, and an empty list passes. Example: start 09:00 and end
        // 08:30 fail because "09:00".compareTo("08:30") is positive; equal times fail too.
        for (UmSipUserCallForwardCondition item : list) {
            String start = item.getStartTime();
            String end = item.getEndTime();
            if (StringUtils.isAnyBlank(item.getDeviceId(), item.getForwardingNumber(), start, end)
                    || !TIME.matcher(start).matches() || !TIME.matcher(end).matches() || start.compareTo(end) >= 0) {
                throw new CustomException(MessageUtils.message("RecordingDiscUtils.condition.invalid"));
            }
        }
    }

    /**
     * Matches the KEY="value" pairs printed by lsblk -P; an empty value such as MOUNTPOINT=""
     * yields an empty string.
     */
    private static final Pattern PAIR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /**
     * 录音盘：大小不为 0、自身及其分区除 DISC_PATH 外都未挂载的第一块磁盘（键 NAME、SIZE），没有时为 null
     */
    public static Map<String, String> findRecordingDisk() throws IOException {
        // -b gives SIZE in bytes, -P prints one line of pairs per device, and PKNAME is the parent
        // device name.
        List<Map<String, String>> devices = CmdTool.execReadToArrayShell("lsblk -b -P -o NAME,PKNAME,TYPE,SIZE,MOUNTPOINT")
                .stream().map(RecordingDiscUtils::pairs).collect(Collectors.toList());
        // Maps each name to its parent, which is blank for whole disks; when a name repeats, the
        // merge function keeps the first entry.
        Map<String, String> parents = devices.stream().collect(Collectors.toMap(d -> d.get("NAME"), d -> d.get("PKNAME"), (a, b) -> a));
        // A device mounted anywhere except DISC_PATH marks its top-level disk as used, so a disk
        // whose partition holds a mounted filesystem is never chosen; a disk mounted at DISC_PATH
        // stays eligible.
        Set<String> used = devices.stream()
                .filter(d -> StringUtils.isNotBlank(d.get("MOUNTPOINT")) && !DISC_PATH.equals(d.get("MOUNTPOINT")))
                .map(d -> top(d.get("NAME"), parents)).collect(Collectors.toSet());
        // Returns the first matching device in lsblk order, as its whole pairs map; SIZE "0"
        // excludes devices with no capacity.
        return devices.stream().filter(d -> "disk".equals(d.get("TYPE")) && !"0".equals(d.get("SIZE")) && !used.contains(d.get("NAME")))
                .findFirst().orElse(null);
    }

    private static Map<String, String> pairs(String line) {
        Map<String, String> pairs = new HashMap<>();
        Matcher matcher = PAIR.matcher(line);
        while (matcher.find()) {
            pairs.put(matcher.group(1), matcher.group(2));
        }
        return pairs;
    }

    /** 分区、逻辑卷所在的磁盘 */
    private static String top(String name, Map<String, String> parents) {
        // Follows parent links for at most 8 steps. With parents {lv: sda2, sda2: sda}, lv
        // resolves to sda; the bound also ends any loop in the links.
        for (int i = 0; i < 8 && StringUtils.isNotBlank(parents.get(name)); i++) {
            name = parents.get(name);
        }
        return name;
    }

    /**
     * DISC_PATH 是否为挂载点
     */
    public static boolean isMounted() throws IOException {
        // The second space-separated field of each /proc/mounts line is the mount point.
        return Files.readAllLines(Paths.get("/proc/mounts")).stream()
                .anyMatch(line -> DISC_PATH.equals(line.split(" ")[1]));
    }

    /**
     * 卸载磁盘，格式化为 ext4，挂载到 DISC_PATH
     */
    public static void formatAndMount(String device) throws IOException {
        // Creates the mount directory first so the mount step has a target; mkdirs does nothing
        // when it already exists.
        new File(DISC_PATH).mkdirs();
        // The order matters: the device and the directory are unmounted before mkfs.ext4 -F forces
        // a new filesystem, which erases all data on the device, and only then is it mounted.
        CmdTool.execShell("umount " + device, "umount " + DISC_PATH, "mkfs.ext4 -F " + device, "mount " + device + " " + DISC_PATH);
    }
}
