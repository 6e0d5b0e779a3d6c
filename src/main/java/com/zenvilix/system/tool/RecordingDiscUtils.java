package com.zenvilix.system.tool;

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

import org.apache.commons.lang3.StringUtils;

/**
 * 录音盘：系统盘之外的磁盘，格式化后挂载在 DISC_PATH
 */
public class RecordingDiscUtils {
    /** 录音盘的挂载点 */
    public static final String DISC_PATH = "/datacenter/record";

    private static final Pattern PAIR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /**
     * 录音盘：大小不为 0、自身及其分区除 DISC_PATH 外都未挂载的第一块磁盘（键 NAME、SIZE），没有时为 null
     */
    public static Map<String, String> findRecordingDisk() throws IOException {
        List<Map<String, String>> devices = CmdTool.execReadToArrayShell("lsblk -b -P -o NAME,PKNAME,TYPE,SIZE,MOUNTPOINT")
                .stream().map(RecordingDiscUtils::pairs).collect(Collectors.toList());
        Map<String, String> parents = devices.stream().collect(Collectors.toMap(d -> d.get("NAME"), d -> d.get("PKNAME"), (a, b) -> a));
        Set<String> used = devices.stream()
                .filter(d -> StringUtils.isNotBlank(d.get("MOUNTPOINT")) && !DISC_PATH.equals(d.get("MOUNTPOINT")))
                .map(d -> top(d.get("NAME"), parents)).collect(Collectors.toSet());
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
        for (int i = 0; i < 8 && StringUtils.isNotBlank(parents.get(name)); i++) {
            name = parents.get(name);
        }
        return name;
    }

    /**
     * DISC_PATH 是否为挂载点
     */
    public static boolean isMounted() throws IOException {
        return Files.readAllLines(Paths.get("/proc/mounts")).stream()
                .anyMatch(line -> DISC_PATH.equals(line.split(" ")[1]));
    }

    /**
     * 卸载磁盘，格式化为 ext4，挂载到 DISC_PATH
     */
    public static void formatAndMount(String device) throws IOException {
        new File(DISC_PATH).mkdirs();
        CmdTool.execShell("umount " + device, "umount " + DISC_PATH, "mkfs.ext4 -F " + device, "mount " + device + " " + DISC_PATH);
    }
}
