package com.ixbero.union.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），用于医生列表按 A–Z 排序
 */
public class HanZiToPinYin {

	/**
	 * 一个汉字的拼音（小写、不带声调；多音字取第一个读音），例如 '张' 得到 "zhang"。
	 * 不是汉字时原样返回该字符。
	 */
	public static String toPinYin(char hanzi) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(hanzi, format);
			if (pinyins != null && pinyins.length > 0) {
				return pinyins[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return String.valueOf(hanzi);
	}
}
