/*
 * Alarm constants. AlarmParameter holds the id and name of each alarm kind. AlarmOption holds the
 * field, value and label triples offered as options on the alarm query form.
 */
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

    /**
     * 告警查询的下拉选项：所属条件（alarmLevel 级别、alarmStatus 状态）、值与名称
     */
    public enum AlarmOption {
        /**
         * field names the query condition the option fills, and value is what that condition is
         * matched against. For example, LEVEL_MAJOR sets alarmLevel to 2.
         */
        LEVEL_CRITICAL("alarmLevel", "1", "紧急"), LEVEL_MAJOR("alarmLevel", "2", "重要"),
        LEVEL_MINOR("alarmLevel", "3", "次要"), LEVEL_WARNING("alarmLevel", "4", "提示"),
        /**
         * STATUS_CONFIRMED shares value 1 with LEVEL_CRITICAL, and STATUS_UNCONFIRMED's 0 is not a
         * level. An option is therefore identified only by field and value together.
         */
        STATUS_UNCONFIRMED("alarmStatus", "0", "未确认"), STATUS_CONFIRMED("alarmStatus", "1", "已确认"),
        STATUS_CLEARED("alarmStatus", "2", "已清除");

        private final String field;

        private final String value;

        private final String label;

        AlarmOption(String field, String value, String label) {
            this.field = field;
            this.value = value;
            this.label = label;
        }

        public String getField() {
            return field;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
