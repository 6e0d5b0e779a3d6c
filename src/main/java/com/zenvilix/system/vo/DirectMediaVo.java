/*
 * Direct-media state of SIP trunks, with the names of the trunks that enable it.
 */
package com.zenvilix.system.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * SIP中继的媒体直通：有中继开启时 directMedia 为 yes，trunks 为开启的中继名
 */
@Data
@AllArgsConstructor
public class DirectMediaVo {
    private String directMedia;

    private List<String> trunks;
}
