/*
 * SS7 configuration of one point index, which carries its E1 trunk rows and its MTP link rows
 * together in one request or response.
 */
package com.zenvilix.system.vo;

import com.zenvilix.system.entity.ss7.TmConfigSS7;
import com.zenvilix.system.entity.ss7.TmConfigSS7Mtp;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 一个SS7对局的中继配置：E1中继与MTP链路
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TmConfigSS7VO {
    private String pointIndex;

    private List<TmConfigSS7> trunks;

    private List<TmConfigSS7Mtp> mtps;
}
