package com.zenvilix.system.enums;

/**
 * 告警
 */
public class AlarmEnum {
    /**
     * 告警参数：告警编号与名称
     */
    public enum AlarmParameter {
        LICENSE_WHETHER_EXPIRE(1001L, "许可证过期");

        private final Long alarmId;

        private final String alarmName;

        AlarmParameter(Long alarmId, String alarmName) {
            this.alarmId = alarmId;
            this.alarmName = alarmName;
        }

        public Long getAlarmId() {
            return alarmId;
        }

        public String getAlarmName() {
            return alarmName;
        }
    }
}
