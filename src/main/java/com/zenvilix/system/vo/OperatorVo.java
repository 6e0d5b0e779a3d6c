/*
 * Operator status row; otherNumber, dateReceived and the minutes and seconds of call length
 * describe the current call.
 */
package com.zenvilix.system.vo;

import java.util.Date;

import lombok.Data;

/**
 * 话务员状态：工号与席位号、分机状态，通话中时为对端号码与通话时长
 */
@Data
public class OperatorVo {
    private String workId;

    private String seatNumber;

    private String state;

    private String otherNumber;

    private Date dateReceived;

    private Long minutes;

    private Long seconds;
}
