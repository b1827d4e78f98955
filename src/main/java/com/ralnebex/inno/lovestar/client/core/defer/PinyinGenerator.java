/*
 * Platform-supplied hook that converts Chinese text to pinyin, either spelled out in full or as an
 * acronym.
 */
package com.ralnebex.inno.lovestar.client.core.defer;

/**
 * 汉字拼音生成器.
 */
public interface PinyinGenerator {

    String getPinyin(String hanzi);

    String getAcronym(String hanzi);
}
