/*
 * Read-only queries that feed dropdowns. Each returns rows keyed dictValue and dictLabel from one
 * configuration table, sorted for display. Numeric columns are cast to CHAR so the maps really
 * hold strings, as their declared type says.
 */
package com.zenvilix.system.dao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 下拉字典：dictValue、dictLabel
 */
public interface CommonDictDao {
    /**
     * The value is the resource class and the label is its name, in resource_id order.
     */
    @Select("SELECT resource_class AS dictValue, resource_name AS dictLabel FROM tm_automatic_resource ORDER BY resource_id")
    List<Map<String, String>> selectAudioResourceDict();

    /**
     * Each group number serves as both value and label.
     */
    @Select("SELECT CAST(group_number AS CHAR) AS dictValue, CAST(group_number AS CHAR) AS dictLabel"
            + " FROM gs_soft_console_group ORDER BY group_number")
    List<Map<String, String>> selectConsoleNumberDict();

    /**
     * GROUP BY gives one entry per index even when several segments share it.
     */
    @Select("SELECT CAST(time_segment_index AS CHAR) AS dictValue, CAST(time_segment_index AS CHAR) AS dictLabel"
            + " FROM tm_time_segment GROUP BY time_segment_index ORDER BY time_segment_index")
    List<Map<String, String>> selectTimeSegmentDict();

    @Select("SELECT voice_mailbox_number AS dictValue, voice_mailbox_number AS dictLabel FROM gs_vms"
            + " ORDER BY voice_mailbox_number")
    List<Map<String, String>> selectVoiceMailDict();

    @Select("SELECT call_source_no AS dictValue, call_source_name AS dictLabel FROM tm_call_source ORDER BY call_source_no")
    List<Map<String, String>> selectCallSourceDict();

    /**
     * The label falls back to the route ID when the name is null.
     */
    @Select("SELECT CAST(office_route_id AS CHAR) AS dictValue, IFNULL(office_route_name, CAST(office_route_id AS CHAR))"
            + " AS dictLabel FROM tm_office_route ORDER BY office_route_id")
    List<Map<String, String>> selectOfficeRouteDict();

    /**
     * DISTINCT is needed because routes can share a selection code; sorting by the string alias
     * puts 10 before 9.
     */
    @Select("SELECT DISTINCT CAST(office_route_selection_code AS CHAR) AS dictValue,"
            + " CAST(office_route_selection_code AS CHAR) AS dictLabel FROM tm_office_route ORDER BY dictValue")
    List<Map<String, String>> selectOfficeRouteSelectionCodeDict();

    /**
     * The same kind of list, built from rerouting_configuration.
     */
    @Select("SELECT DISTINCT CAST(office_route_selection_code AS CHAR) AS dictValue,"
            + " CAST(office_route_selection_code AS CHAR) AS dictLabel FROM rerouting_configuration ORDER BY dictValue")
    List<Map<String, String>> selectRerouteCodeDict();

    /**
     * Returns only prefixes whose call_property is one of the given values, each bound as a
     * parameter.
     */
    @Select("<script>SELECT prefix AS dictValue, prefix AS dictLabel FROM tm_callee_prefix_configuration WHERE call_property IN"
            + " <foreach collection='callProperties' item='p' open='(' separator=',' close=')'>#{p}</foreach>"
            + " ORDER BY prefix</script>")
    List<Map<String, String>> selectPrefixDictByCallProperties(@Param("callProperties") List<String> callProperties);

    /**
     * Reads the selection-code table itself and sorts by the raw column rather than the string
     * alias.
     */
    @Select("SELECT CAST(office_route_selection_code AS CHAR) AS dictValue, CAST(office_route_selection_code AS CHAR)"
            + " AS dictLabel FROM tm_office_route_selection_code ORDER BY office_route_selection_code")
    List<Map<String, String>> selectSelectionCodeDict();

    @Select("SELECT CAST(failure_processing_index AS CHAR) AS dictValue, CAST(failure_processing_index AS CHAR)"
            + " AS dictLabel FROM tm_failure_processing_index ORDER BY failure_processing_index")
    List<Map<String, String>> selectFailureProcessingIndexDict();

    @Select("SELECT CAST(number_change_index AS CHAR) AS dictValue, CAST(number_change_index AS CHAR)"
            + " AS dictLabel FROM tm_number_change_index ORDER BY number_change_index")
    List<Map<String, String>> selectNumberChangeIndexDict();

    /**
     * The name serves as both value and label, in id order.
     */
    @Select("SELECT name AS dictValue, name AS dictLabel FROM tm_config_r2_local ORDER BY id")
    List<Map<String, String>> selectR2LocalDict();

    /**
     * The label falls back to local_index when the name is null.
     */
    @Select("SELECT local_index AS dictValue, IFNULL(name, local_index) AS dictLabel FROM tm_config_ss7_local ORDER BY id")
    List<Map<String, String>> selectSS7LocalDict();

    /**
     * The label falls back to point_index when the name is null.
     */
    @Select("SELECT point_index AS dictValue, IFNULL(name, point_index) AS dictLabel FROM tm_config_ss7_point ORDER BY id")
    List<Map<String, String>> selectSS7PointDict();
}
