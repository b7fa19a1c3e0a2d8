/*
 * Fixed catalogue of forecast models, each with a numeric id, a sort rank, an hour step, display
 * names and a daily schedule of update times in milliseconds. Constants are looked up by id,
 * classed as wave models by membership in a separate array and ordered by rank through a
 * comparator. The schedule values come from a static helper that runs while the constants are
 * initialised.
 */
package com.cysanex.windguru.data.spot;

import java.util.Comparator;

public enum ModelEnum {

	/**
	 * Within each constant, the timestamps are spaced utcHourIncrement hours apart: 6 gives four
	 * entries, 12 gives two and 3 gives eight. Some entries pass 24 hours, such as getTimeInMs(25,
	 * 30) = 91,800,000 ms, which is more than the 86,400,000 ms in one day.
	 */
	GFS(3, 26, 3, "GFS 27 km", "GFS 27 km", 6, new int[]{
			getTimeInMs(4, 50), getTimeInMs(10, 50), getTimeInMs(16, 50),
			getTimeInMs(22, 50)}),
	NAM12(4, 23, 3, "NAM 12 km (Northern America)", "NAM 12 km", 6, new int[]{
			getTimeInMs(2, 55), getTimeInMs(8, 55), getTimeInMs(14, 55),
			getTimeInMs(20, 55)}),
	NWW3_100(10, 53, 3, "NWW3 100 km (Waves)", "NWW3 100 km", 6, new int[]{
			getTimeInMs(4, 50), getTimeInMs(10, 50), getTimeInMs(16, 50),
			getTimeInMs(22, 50)}),
	WRF_27(14, 25, 1, "WRF 27 km (Europe)", "WRF 27 km", 6, new int[]{
			getTimeInMs(5, 30), getTimeInMs(11, 30), getTimeInMs(17, 30),
			getTimeInMs(23, 30)}),
	MM5_9_CZ(19, 17, 1, "MM5 9 km (CZ)", "MM5 9 km", 6, new int[]{
			getTimeInMs(4, 55), getTimeInMs(10, 55), getTimeInMs(16, 55),
			getTimeInMs(22, 55)}),
	WRF_9_EU(21, 19, 1, "WRF 9 km (Europe)", "WRF 9 km", 6, new int[]{
			getTimeInMs(7, 30), getTimeInMs(13, 30), getTimeInMs(19, 30),
			getTimeInMs(25, 30)}),
	WRF_9_CANARY(22, 18, 1, "WRF 9 km (Canary)", "WRF 9 km", 6, new int[]{
			getTimeInMs(8, 10), getTimeInMs(14, 10), getTimeInMs(20, 10),
			getTimeInMs(26, 10)}),
	WRF_9_EGYPT(23, 19, 1, "WRF 9 km (Egypt)", "WRF 9 km", 6, new int[]{
			getTimeInMs(7, 35), getTimeInMs(13, 35), getTimeInMs(19, 35),
			getTimeInMs(25, 35)}),
	HRW_5(24, 11, 1, "HRW 5 km (Hawaii)", "HRW 5 km", 12, new int[]{
			getTimeInMs(4, 40), getTimeInMs(16, 40)}),
	NWW3_50(25, 52, 3, "NWW3 50 km (Waves)", "NWW3 50 km", 6, new int[]{
			getTimeInMs(4, 50), getTimeInMs(10, 50), getTimeInMs(16, 50),
			getTimeInMs(22, 50)}),
	WRF_12(29, 22, 1, "WRF 12 km (Argentina)", "WRF 12 km", 6, new int[]{
			getTimeInMs(8, 30), getTimeInMs(14, 30), getTimeInMs(20, 30),
			getTimeInMs(26, 30)}),
	HRWe(30, 13, 1, "HRWe 4 km (US east)", "HRWe 4 km", 12, new int[]{
			getTimeInMs(5, 25), getTimeInMs(17, 25)}),
	HRWw(31, 14, 1, "HRWw 4 km (US west)", "HRWw 4 km", 12, new int[]{
			getTimeInMs(5, 25), getTimeInMs(17, 25)}),
	WRF_3_CZ(32, 8, 1, "WRF 3 km (CZ)", "WRF 3 km", 6, new int[]{
			getTimeInMs(8, 10), getTimeInMs(14, 10), getTimeInMs(20, 10),
			getTimeInMs(26, 10)}),
	HRW_5_PR(33, 12, 1, "HRW 5 km (Caribbean)", "HRW 5 km", 12, new int[]{
			getTimeInMs(10, 45), getTimeInMs(22, 45)}),
	NAM3(34, 5, 1, "NAM 3 km (Hawaii)", "NAM 3 km", 6, new int[]{
			getTimeInMs(2, 15), getTimeInMs(8, 15), getTimeInMs(14, 15),
			getTimeInMs(20, 15)}),
	WRF_9_SF(36, 21, 1, "WRF 9km (South Africa)", "WRF 9 km", 6, new int[]{
			getTimeInMs(7, 10), getTimeInMs(13, 10), getTimeInMs(19, 10),
			getTimeInMs(25, 10)}),
	WRF_3_GB(37, 9, 1, "WRF 3km (Gibraltar)", "WRF 3 km", 6, new int[]{
			getTimeInMs(8, 20), getTimeInMs(14, 20), getTimeInMs(20, 20),
			getTimeInMs(26, 20)}),
	HRW_4(38, 10, 1, "HRW 4km (US)", "HRW 4 km", 12, new int[]{
			getTimeInMs(5, 25), getTimeInMs(17, 25)}),
	WRF_9_EA(39, 20, 1, "WRF 9km (East Asia)", "WRF 9 km", 6, new int[]{
			getTimeInMs(8, 25), getTimeInMs(14, 25), getTimeInMs(20, 25),
			getTimeInMs(26, 25)}),
	WRF_3_ECS(40, 7, 1, "WRF 3km (English Channel)", "WRF 3 km", 6, new int[]{
			getTimeInMs(5, 15), getTimeInMs(11, 15), getTimeInMs(17, 15),
			getTimeInMs(23, 15)}),
	WRF_3_CAS(42, 6, 1, "WRF 3km (Canary)", "WRF 3 km", 6, new int[]{
			getTimeInMs(7, 35), getTimeInMs(13, 35), getTimeInMs(19, 35),
			getTimeInMs(25, 35)}),
	ICON_7(43, 15, 1, "ICON 7 km (Europe)", "ICON 7 km", 3, new int[]{
			getTimeInMs(3, 50), getTimeInMs(6, 50), getTimeInMs(9, 50),
			getTimeInMs(12, 50), getTimeInMs(15, 50), getTimeInMs(18, 50),
			getTimeInMs(21, 50), getTimeInMs(24, 50)}),
	COSMO_2_2(44, 2, 1, "COSMO 2.2 km (Germany)", "COSMO 2.2 km", 3,
			new int[]{getTimeInMs(1, 50), getTimeInMs(4, 50),
					getTimeInMs(7, 50), getTimeInMs(10, 50),
					getTimeInMs(13, 50), getTimeInMs(16, 50),
					getTimeInMs(19, 50), getTimeInMs(22, 50)}),
	ICON_13(45, 24, 3, "ICON 13 km (World)", "ICON 13 km", 6, new int[]{
			getTimeInMs(3, 45), getTimeInMs(9, 45), getTimeInMs(15, 45),
			getTimeInMs(21, 45)}),
	EWAM_5(46, 50, 1, "EWAM 5 km (Waves)", "EWAM 5 km", 12, new int[]{
			getTimeInMs(4, 40), getTimeInMs(16, 40)}),
	GWAM_27(47, 51, 3, "GWAM 27km (Waves)", "GWAM 27 km", 12, new int[]{
			getTimeInMs(4, 40), getTimeInMs(16, 40)}),
	HARMONIE_2_5(48, 4, 1, "HARMONIE 2.5 km (Netherlands)",
			"HARMONIE 2.5 km", 6, new int[]{getTimeInMs(3, 15),
			getTimeInMs(9, 15), getTimeInMs(15, 15), getTimeInMs(21, 15)}),
	HIRLAM_7_5(51, 16, 1, "HIRLAM 7.5 km (Europe)", "HIRLAM 7.5 km", 6,
			new int[]{getTimeInMs(4, 30), getTimeInMs(10, 30),
					getTimeInMs(16, 30), getTimeInMs(22, 30)}),
	AROME_1_3(52, 1, 1, "AROME 1.3 km (France+)", "AROME 1.3 km", 6,
			new int[]{getTimeInMs(0, 0), getTimeInMs(6, 0),
					getTimeInMs(12, 0), getTimeInMs(18, 0)}),
	AROME_2_5(53, 3, 1, "AROME 2.5 km (France+)", "AROME 2.5 km", 6,
			new int[]{getTimeInMs(0, 0), getTimeInMs(6, 0),
					getTimeInMs(12, 0), getTimeInMs(18, 0)});

	/**
	 * Must be unique, because getEnumFromModelId returns the first constant with a matching id and
	 * the comparator uses it to break ties in order.
	 */
	public final int id;
	/**
	 * Lower values sort first in COMPARATOR_MOST_PRECISE_DSC; values are not unique, since
	 * WRF_9_EU and WRF_9_EGYPT both use 19.
	 */
	public final int order;
	/**
	 * Step, in hours, to which SpotData rounds forecast hour offsets down; every constant uses 1
	 * or 3.
	 */
	public final int hourIncrement;

	public final String name;
	public final String shortName;
	public final int utcHourIncrement;
	/**
	 * The getter returns this same array, so changes made through it are seen by every user of the
	 * constant.
	 */
	public final int[] updateTimestampsMs;

	/**
	 * Holds the non-wave constants in ascending order value, from AROME_1_3 at 1 to GFS at 26.
	 */
	public static final ModelEnum[] sortedModelEnums = {AROME_1_3, COSMO_2_2, AROME_2_5, HARMONIE_2_5, NAM3, WRF_3_CAS,
			WRF_3_ECS, WRF_3_CZ, WRF_3_GB, HRW_4, HRW_5, HRW_5_PR, HRWe, HRWw, ICON_7, HIRLAM_7_5,
			MM5_9_CZ, WRF_9_CANARY, WRF_9_EGYPT, WRF_9_EU, WRF_9_EA, WRF_9_SF, WRF_12, NAM12, ICON_13, WRF_27, GFS};

	/**
	 * isWaveModel tests membership in this array, so a new wave model counts as one only after it
	 * is added here; entries run from order 50 to 53.
	 */
	public static final ModelEnum[] sortedWaveModelEnums = {EWAM_5, GWAM_27, NWW3_50, NWW3_100};

	ModelEnum(int id, int order, int hourIncrement,
			  String name, String shortName, int utcHourIncrement,
			  int[] updateTimestampsMs) {

		this.id = id;
		this.order = order;
		this.hourIncrement = hourIncrement;
		this.name = name;
		this.shortName = shortName;
		this.utcHourIncrement = utcHourIncrement;
		this.updateTimestampsMs = updateTimestampsMs;
	}

	/**
	 * Scans values() one by one and returns null for an id that no constant uses, so callers must
	 * check the result.
	 */
	public static final ModelEnum getEnumFromModelId(int modelId) {
		for (ModelEnum e : ModelEnum.values()) {
			if (e.getId() == modelId) {
				return e;
			}
		}
		return null;
	}

	public static final boolean isWaveModel(ModelEnum modelEnum) {
		for (ModelEnum e : ModelEnum.sortedWaveModelEnums) {
			if (e == modelEnum) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts a time of day to milliseconds; for example (4, 50) gives (14,400 + 3,000) * 1000 =
	 * 17,400,000. It is static and reads no static fields, so the constant initialisers can call
	 * it. The int result overflows beyond about 596 hours.
	 */
	public static final int getTimeInMs(int hours, int minutes) {
		return (hours * 60 * 60 + minutes * 60) * 1000;
	}


	public String getFullName() {
		return name;
	}

	public int getHourIncrement() {
		return hourIncrement;
	}

	public int getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public String getShortName() {
		return shortName;
	}

	public int[] getUpdateTimestampsMs() {
		return updateTimestampsMs;
	}

	public int getUtcHourIncrement() {
		return utcHourIncrement;
	}

	/**
	 * Sorts by ascending order, then by ascending id when orders tie, so two different constants
	 * never compare equal; WRF_9_EU (id 21) comes before WRF_9_EGYPT (id 23), which share order
	 * 19.
	 */
	public static final Comparator<ModelEnum> COMPARATOR_MOST_PRECISE_DSC = new Comparator<ModelEnum>() {

		@Override
		public int compare(ModelEnum lhs, ModelEnum rhs) {
			if (lhs == rhs) {
				return 0;
			}
			if (lhs.getOrder() == rhs.getOrder()) {
				return lhs.getId() < rhs.getId() ? -1 : 1;
			}
			return lhs.getOrder() < rhs.getOrder() ? -1 : 1;
		}
	};

}
