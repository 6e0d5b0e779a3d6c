/*
 * Maps the recording settings: the on/off switch, the file format, and how many days recordings
 * are kept.
 */
package com.zenvilix.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 录音配置 tm_recording_config（一行）
 */
@Data
@TableName("tm_recording_config")
public class TmRecordingConfig {
    /**
     * The database fills this key by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String recordingSwitch;

    private String fileFormat;

    /**
     * A boxed Integer, so it reads as null when the column is null.
     */
    private Integer keepDays;
}
