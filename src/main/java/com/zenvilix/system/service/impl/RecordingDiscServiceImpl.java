/*
 * Reports on and formats the recording disk, relying on RecordingDiscUtils to find the disk and
 * mount it. getDisk returns a map with device, size and mounted, and adds the total and usable
 * bytes of the recording path when it is mounted. formatDisk formats and mounts the disk it finds.
 * An IOException from either method is rethrown as a CustomException carrying the original
 * message.
 */
package com.zenvilix.system.service.impl;

import com.zenvilix.common.exception.CustomException;
import com.zenvilix.system.service.RecordingDiscService;
import com.zenvilix.system.tool.RecordingDiscUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class RecordingDiscServiceImpl implements RecordingDiscService {
    @Override
    public Map<String, Object> getDisk() {
        try {
            Map<String, String> disk = RecordingDiscUtils.findRecordingDisk();
            Map<String, Object> info = new HashMap<>();
            // When no disk is found, device is null and size is 0; otherwise the NAME entry is
            // prefixed with /dev/ to form the device path.
            info.put("device", disk == null ? null : "/dev/" + disk.get("NAME"));
            // SIZE must parse as a whole number, or parseLong throws an exception that this catch
            // does not handle.
            info.put("size", disk == null ? 0L : Long.parseLong(disk.get("SIZE")));
            boolean mounted = RecordingDiscUtils.isMounted();
            info.put("mounted", mounted);
            // total and free are only present when the disk is mounted, so callers must allow for
            // them being absent.
            if (mounted) {
                File path = new File(RecordingDiscUtils.DISC_PATH);
                info.put("total", path.getTotalSpace());
                info.put("free", path.getUsableSpace());
            }
            return info;
        } catch (IOException e) {
            throw new CustomException(e.getMessage());
        }
    }

    @Override
    public boolean formatDisk() {
        try {
            Map<String, String> disk = RecordingDiscUtils.findRecordingDisk();
            // When no disk is found, nothing is formatted and false is returned.
            if (disk == null) {
                return false;
            }
            RecordingDiscUtils.formatAndMount("/dev/" + disk.get("NAME"));
            return true;
        } catch (IOException e) {
            throw new CustomException(e.getMessage());
        }
    }
}
