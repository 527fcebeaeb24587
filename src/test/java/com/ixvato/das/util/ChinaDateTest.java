/*
 * One test compares ChinaDate.format with fixed days: 农历, the year's stem-branch name, then month
 * and day.
 */
package com.ixvato.das.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.LocalDate;

/** The lunar date of the records screen's header, against known dates (new years, a leap month, day names). */
public class ChinaDateTest {

	@Test
	public void knownLunarDates() {
		assertEquals("农历甲辰年 正月初一", ChinaDate.format(LocalDate.of(2024, 2, 10)));
		assertEquals("农历乙巳年 正月初一", ChinaDate.format(LocalDate.of(2025, 1, 29)));
		assertEquals("农历癸卯年 闰二月初一", ChinaDate.format(LocalDate.of(2023, 3, 22)));
		// The day before that new year still takes the old year's name, since years turn at the
		// lunar new year.
		assertEquals("农历甲辰年 腊月廿九", ChinaDate.format(LocalDate.of(2025, 1, 28)));
		assertEquals("农历丙午年 冬月初八", ChinaDate.format(LocalDate.of(2026, 12, 16)));
	}
}
