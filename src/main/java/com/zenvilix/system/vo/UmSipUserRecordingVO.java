/*
 * Search filter for recordings, plus the ids and read flag used to mark several recordings as
 * read.
 */
package com.zenvilix.system.vo;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 录音查询条件与批量已读
 */
@Data
public class UmSipUserRecordingVO {
    /** 录音日期区间 [开始, 结束] */
    private Date[] recordingDate;

    private String label;

    private String remark;

    private String channel;

    /** 最长时长 hh:mm:ss */
    private String recordingTime;

    private String searchNumber;

    private String calleeDeviceId;

    /**
     * ids and isRead serve the batch read update, not the search.
     */
    private List<Long> ids;

    private String isRead;
}
