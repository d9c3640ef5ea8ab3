package com.dranodex.ttmcg;

public class Data {
	/**
	 * These byte codes run from 0 to 12 with no gaps or repeats, so a new one should take 13 to
	 * stay distinct.
	 */
	static final byte INFO_HP = 0, INFO_ATK = 1, INFO_DEF = 2, INFO_RANGE = 3, INFO_SPEED = 4,
			INFO_POPULATION = 5, INFO_GAIN = 6, INFO_TIME = 7, INFO_GOLDSTORAGE = 8,
			INFO_COST = 9, INFO_TRAINTIME = 10, INFO_TRAINCOST = 11, INFO_YIELDSTORAGE = 12;

	/**
	 * Public and non-final, so any class may swap in a new array; holding an old reference
	 * elsewhere can leave a stale copy.
	 */
	public static byte[] 	ar_mapData;
	public static byte[] 	ar_mapData2;
	
	/**
	 * Each static final array without an initializer here must be assigned exactly once in a
	 * static initializer of this class, or the class will not compile.
	 */
	static final byte[][] ar_buildIdx;

	/**
	 * Final fixes only the reference; the elements of this table can still be written at run time.
	 */
	static final int[][] ar_buildData;

	/**
	 * The fields from here are mutable shared state held in static fields, not per instance.
	 */
	public static byte[][] ar_spcMon;
	static final byte[][] ar_monCrtData;
	static final byte[][] ar_monCrtNetData;
	public static byte[] ar_menuUnitLoc;
	public static byte[] ar_unitSlot;
	public static byte[] ar_getUnit;
	public static byte[] ar_getUnitStage;
	public static int[] itemData;
	public static int[] ar_itemMount;
	public static boolean[] couponUsedData;
	public static byte[] equipData;
	public static byte[] runeData;
	public static byte[] boxData;
	public static int[] ar_boxY;
	public static byte[] dailyShopData;
	public static byte[] buildLv;
	public static int[] ar_questData;
	public static byte[] stageClear;
	public static byte[] stageStar;
	public static byte[] totRetry;
	public static byte[] tutorialFlag;
	public static byte[] questData;

	static final int[][] ar_monData;
	static final int[][] ar_bossData;
	static final int[][] ar_bossSkillData;
	static final int[][] ar_aRef;
	static final int[][] ar_LvUpStat;
	static final int[] ar_gradeColor;
	static final byte[][] ar_mslData;
	static final int[][] ar_mslMvY;
	static final byte[] ar_sndData;
	static final byte[][] ar_chipData;
	static final int[][] ar_decoData;
	public static byte[] decoData;
	public static byte[] unitLv;
	public static int[] unitExp;
	public static byte[] skillLv;
	static final byte[][] ar_skillGroup;
	static final byte[][] ar_skillData;
	static final byte[][] ar_skillLine;
	public static byte[] laboratoryLv;
	public static int[] unlockStartTime;
	static final int[][] ar_castleUpgradeData;
	static final int[][] ar_castleData;
	static final int[] ar_castleStatAdd;
	static final byte[] ar_castleStatPoints;
	static final int[][] ar_barrackData;
	static final int[][] ar_laboratoryData;
	static final int[][] ar_potionData;
	static final int[][] ar_totemData;
	static final int[][] ar_spellData;
	static final byte[] ar_totemInfoData;
	static final byte[] ar_cardData;
	static final int[][] ar_inappData;
	static final int[] ar_inappPriceEN;
	static final byte[] ar_screatCode;
	/**
	 * Final, yet its elements can still change at run time, so the flags it holds can still be
	 * updated.
	 */
	static final byte[] eventState;
	static final int[] ar_eventData;
	static final int[] ar_attendanceData;
	static final int[] ar_dungeonData;
	static final byte[] ar_dungeonStateData;
	static final byte[] ditemLv;
	static final byte[] ditemTot;
	static final int[] ar_dungeonItemPrice;
	static final byte[][] ar_dungeonItemData;
	static final int[] ar_dItemEff1;
	static final int[] ar_dItemEff2;
	static final int[] ar_dItemPer;
	static final byte[] antiqLv;
	static final byte[] antiqState;
	static final byte[] antiqTot;
	static final byte[] antiqInstall;
	static final int[] ar_antiqDropPer;
	static final byte[] ar_antiqData;
	static final int[] ar_antiqVal;

	// php数据
	static final String[] phpName;
	static final String[] arenainfoTable;
	
	static final int[] hotPatch;
	
}
