/*
 * Holds the shared numeric codes for the game: enumerated kinds and states, positions of fields in
 * data records, counts, timer values and a few strings, all in one interface that classes can
 * implement or reference by name. Every field is implicitly public, static and final because it
 * sits in an interface, so the explicit modifiers add nothing and a field without public is still
 * exported. There are no methods and no mutable state. Apart from the three positions derived from
 * MCanvas, each value is a compile-time constant that the compiler copies into the classes that
 * use it, so a changed value only takes effect in classes that are recompiled.
 */
package com.dranodex.ttmcg;

/**
 * Groups share a name prefix, and values are unique only inside a group. Many groups restart at 0,
 * so MODE_HARD (1) equals unrelated codes such as GMODE_SURVIVAL and DIR_LEFT, and the compiler
 * cannot catch a mix-up between them.
 */
public interface CONST {
    /**
     * The TOT_ counts and OFF_ values are plain ints, and nothing here ties them to each other.
     * OFF_HEROID 23, OFF_MONID 30, OFF_BOSSID 60 and OFF_SPCMONID 75 increase in that order, and
     * OFF_SPCMONID equals SPCMON_FEARTOTEM further down.
     */
    final static int TOT_QUEST = 24;
    final static int OFF_CONTENTS = 5;
    final static int TOT_SHOP_CONTENTS = 16;
    final static int OFF_HEROID = 23;
    final static int TOT_CONTENTS = 10;
    final static int OFF_MONID = 30;
    final static int TOT_SKILL = 22;
    final static int OFF_BOSSID = 60;
    final static int TOT_ITEM = 200;
    final static int OFF_SPCMONID = 75;
    final static int TOT_ANI = 200;

    /**
     * Shop kinds run 0 to 4 without gaps. They are bytes, so storing one in an int widens it
     * without change.
     */
    final static byte SHOP_TYPE_DAILY = 0;
    final static byte SHOP_TYPE_CHEST = 1;
    final static byte SHOP_TYPE_JEM = 2;
    final static byte SHOP_TYPE_GOLD = 3;
    final static byte SHOP_TYPE_BOOSTER = 4;
    /**
     * Evaluates to 21600 at compile time. The other timer values follow the same 3600 times n
     * pattern, for example BOX_UNLOCKTIME 7200, BOX_REWARDTIME 10800, QUEST_RESETTIME 43200,
     * ATTENDANCE_RESETTIME 86400 and POST_DELTIME 259200, all well inside int range.
     */
    final static int SHOP_RESETTIME = 3600*6;

    /**
     * DBMODE_ values are ints from 0 to 4, unlike most enumerations in this interface, which are
     * bytes.
     */
    final static int DBMODE_DATA = 0;
    final static int DBMODE_EQUIP = 1;
    final static int DBMODE_ETC = 2;
    final static int DBMODE_ITEM = 3;
    final static int DBMODE_POST = 4;

    /**
     * ANI_ kinds (0 to 3), ANI_TYPE_ kinds (0 to 2) and DIR_ values (0 to 3) are three separate
     * groups that reuse 0, 1 and 2.
     */
    final static byte ANI_UNIT = 0;
    final static byte ANI_MON = 1;
    final static byte ANI_MSL = 2;
    final static byte ANI_EFF = 3;

    final static byte ANI_TYPE_LAND = 0;
    final static byte ANI_TYPE_SKY = 1;
    final static byte ANI_TYPE_ROTATE = 2;
    final static byte DIR_RIGHT = 0;
    final static byte DIR_LEFT = 1;
    final static byte DIR_UP = 2;
    final static byte DIR_DOWN = 3;

    final static byte MODE_NORMAL = 0;
    final static byte MODE_HARD = 1;
    final static byte MODE_HELL = 2;

    /**
     * GMODE_ runs 0 to 6. It is a separate group from MODE_ (0 to 2) and from MMODE_ further down,
     * which starts at -1.
     */
    final static byte GMODE_WAR = 0;
    final static byte GMODE_SURVIVAL = 1;
    final static byte GMODE_DUNGEON = 2;
    final static byte GMODE_REPLAY = 3;
    final static byte GMODE_REPLAY2 = 4;
    final static byte GMODE_NET = 5;
    final static byte GMODE_RECORD = 6;

    /**
     * Game states run without gaps from -1 to 9, so GSTATE_NONE is the only negative value and a
     * check such as state >= GSTATE_ENTER excludes it.
     */
    final static byte GSTATE_NONE = -1;
    final static byte GSTATE_ENTER = 0;
    final static byte GSTATE_SELECT = 1;
    final static byte GSTATE_BATTLE = 2;
    final static byte GSTATE_CLEAR = 3;
    final static byte GSTATE_RESULT = 4;
    final static byte GSTATE_NEXT = 5;
    final static byte GSTATE_GAMEOVER = 6;
    final static byte GSTATE_RESTART = 7;
    final static byte GSTATE_EXIT = 8;
    final static byte GSTATE_TIMEOVER = 9;

    final static byte BLDTYPE_CENTER = 0;
    final static byte BLDTYPE_GRAVE = 1;
    final static byte BLDTYPE_TOWER = 2;
    final static byte BLDTYPE_BUNKER = 3;
    final static byte BLDTYPE_TOWER2 = 4;
    final static byte BLDTYPE_GATE = 5;

    /**
     * BLDDATA_ positions cover 0 to 7 once each, so an array indexed by them would need at least 8
     * elements.
     */
    final static byte BLDDATA_TYPE = 0;
    final static byte BLDDATA_OWN = 1;
    final static byte BLDDATA_DEF = 2;
    final static byte BLDDATA_IMG = 3;
    final static byte BLDDATA_MSL = 4;
    final static byte BLDDATA_RANGE1 = 5;
    final static byte BLDDATA_RANGE2 = 6;
    final static byte BLDDATA_ATK = 7;

    /**
     * Ownership codes are declared out of order, with BLDOWN_NORMAL 0. Numerically BLDOWN_BOTH (3)
     * equals BLDOWN_MY | BLDOWN_ENEMY (1 | 2).
     */
    final static byte BLDOWN_MY = 1;
    final static byte BLDOWN_ENEMY = 2;
    final static byte BLDOWN_BOTH = 3;
    final static byte BLDOWN_NORMAL = 0;

    final static byte MONTYPE_WORK = 0;
    final static byte MONTYPE_HIT = 1;
    final static byte MONTYPE_DEF = 2;
    final static byte MONTYPE_MSL = 3;
    final static byte MONTYPE_MINE = 4;
    final static byte MONTYPE_BOMB = 5;
    final static byte MONTYPE_HEAL = 6;
    final static byte MONTYPE_EAT= 7;

    /**
     * MONDATA_ positions span 0 to 26, but some pairs share a slot: BOSS and AEFF are both 13,
     * WALKSND2 and NEXTID are 18, NEXTLV and ATKSND2 are 19, and VOICE and BARRACKLV are 20. An
     * array index using either name of a pair reaches the same element, and a switch cannot list
     * both as case labels. FIREFRM (11) is declared after ENTER (12).
     */
    final static byte MONDATA_HP = 0;
    final static byte MONDATA_POPULATION = 1;
    final static byte MONDATA_MSL = 2;
    final static byte MONDATA_ATK = 3;
    final static byte MONDATA_SPEED = 4;
    final static byte MONDATA_DEF = 5;
    final static byte MONDATA_RANGES = 6;
    final static byte MONDATA_RANGEE = 7;
    final static byte MONDATA_COST = 8;
    final static byte MONDATA_TIME = 9;
    final static byte MONDATA_TYPE = 10;
    final static byte MONDATA_ENTER = 12;
    final static byte MONDATA_FIREFRM = 11;
    final static byte MONDATA_BOSS = 13;
    final static byte MONDATA_AEFF = 13;
    final static byte MONDATA_EFF = 14;
    final static byte MONDATA_GROUP = 15;
    final static byte MONDATA_BOOM = 16;
    final static byte MONDATA_ATKSPD = 17;
    final static byte MONDATA_WALKSND2 = 18;
    final static byte MONDATA_NEXTID = 18;
    final static byte MONDATA_NEXTLV = 19;
    final static byte MONDATA_ATKSND2 = 19;
    final static byte MONDATA_VOICE = 20;
    final static byte MONDATA_BARRACKLV = 20;
    final static byte MONDATA_LVUPCOST = 21;
    final static byte MONDATA_WALKSND = 22;
    final static byte MONDATA_ATKSND = 23;
    final static byte MONDATA_STAR = 24;
    final static byte MONDATA_CLASS = 25;
    final static byte MONDATA_GRADE = 26;

    /**
     * Motion states run 0 to 8. MSTATE_CREATE is 1, the same value as MSTATE_WALK, so a state set
     * to MSTATE_CREATE compares equal to MSTATE_WALK.
     */
    final static byte MSTATE_STAND = 0;
    final static byte MSTATE_WALK = 1;
    final static byte MSTATE_ATTACK = 2;
    final static byte MSTATE_ATTACK2 = 3;
    final static byte MSTATE_HIT = 4;
    final static byte MSTATE_BACK = 5;
    final static byte MSTATE_DOWN = 6;
    final static byte MSTATE_DIE = 7;
    final static byte MSTATE_STERN = 8;
    final static byte MSTATE_CREATE = 1;

    /**
     * BUF_ kinds run 0 to 8 without gaps.
     */
    final static byte BUF_ATK = 0;
    final static byte BUF_DEF = 1;
    final static byte BUF_INVIN = 2;
    final static byte BUF_POISON = 3;
    final static byte BUF_ICE = 4;
    final static byte BUF_FEAR = 5;
    final static byte BUF_HEAL = 6;
    final static byte BUF_STERN = 7;
    final static byte BUF_LOVE = 8;

    /**
     * MSLDATA_ positions cover 0 to 11 once each.
     */
    final static byte MSLDATA_TYPE = 0;
    final static byte MSLDATA_MVX = 1;
    final static byte MSLDATA_TOT = 2;
    final static byte MSLDATA_EFFID  = 3;
    final static byte MSLDATA_CHIP = 4;
    final static byte MSLDATA_CRTX = 5;
    final static byte MSLDATA_CRTY = 6;
    final static byte MSLDATA_OWN = 7;
    final static byte MSLDATA_BOOM_EFFID = 8;
    final static byte MSLDATA_SMOG_EFFID = 9;
    final static byte MSLDATA_SND_FIRE = 10;
    final static byte MSLDATA_SND_BOOM = 11;

    /**
     * MSLTYPE_ kinds run 0 to 19 without gaps, so the next free value is 20.
     */
    final static byte MSLTYPE_SHOT = 0;
    final static byte MSLTYPE_BOMB = 1;
    final static byte MSLTYPE_MAGIC = 2;
    final static byte MSLTYPE_METEOR = 3;
    final static byte MSLTYPE_MINE = 4;
    final static byte MSLTYPE_BOMB2 = 5;
    final static byte MSLTYPE_SHOT2 = 6;
    final static byte MSLTYPE_FEAR = 7;
    final static byte MSLTYPE_NUCLEAR = 8;
    final static byte MSLTYPE_FEAR2 = 9;
    final static byte MSLTYPE_EGG = 10;
    final static byte MSLTYPE_NAPALM = 11;
    final static byte MSLTYPE_BLIZARD = 12;
    final static byte MSLTYPE_ICED = 13;
    final static byte MSLTYPE_MUTANT = 14;
    final static byte MSLTYPE_LOVE = 15;
    final static byte MSLTYPE_POISON = 16;
    final static byte MSLTYPE_ICED2 = 17;
    final static byte MSLTYPE_POISON2 = 18;
    final static byte MSLTYPE_ICEMINE = 19;

    /**
     * CHIP_ kinds run 0 to 7 without gaps.
     */
    final static byte CHIP_BLOCK = 0;
    final static byte CHIP_BLOCK2 = 1;
    final static byte CHIP_BLOOD = 2;
    final static byte CHIP_BOMB = 3;
    final static byte CHIP_ICE = 4;
    final static byte CHIP_BLOOD2 = 5;
    final static byte CHIP_FIRE = 6;
    final static byte CHIP_PURPPLE = 7;

    /**
     * SPELLTARGET_ has two values, 0 and 1, and is independent of TOT_SPELLMSL.
     */
    final static int TOT_SPELLMSL = 5;
    final static byte SPELLTARGET_P = 0;
    final static byte SPELLTARGET_E = 1;

    /**
     * Coupon kinds are not contiguous; they take 0, 4 and 14.
     */
    final static byte COUPON_TYPE_ALL = 0;
    final static byte COUPON_TYPE_EVENT = 4;
    final static byte COUPON_TYPE_ONLY = 14;
    /**
     * TOT_NORMAL_QUEST (21) is below TOT_QUEST (24), and nothing here links the two.
     */
    final static int TOT_NORMAL_QUEST = 21;

    final static byte UNIT_PARTNER = 0;
    final static byte UNIT_ENEMY = 1;

    /**
     * EFF_TYPE_ values are declared out of order and interleaved with TOT_ counts. Together they
     * take 0, 1 and 4 through 21, leaving 2 and 3 unused inside this group, so check the whole
     * block before choosing a new value. The TOT_ ints and TOT_BEAM mixed in here are counts, not
     * effect kinds.
     */
    final static int TOT_EFF = 20;
    final static byte EFF_TYPE_SMOG = 0;
    final static byte EFF_TYPE_WISP = 6;
    final static byte EFF_TYPE_HEAL = 1;
    final static byte EFF_TYPE_WISP2 = 10;
    final static byte EFF_TYPE_TWINKLE = 7;
    final static byte EFF_TYPE_TWINKLE2 = 19;
    final static byte EFF_TYPE_HIT = 5;
    final static byte EFF_TYPE_SMOG2 = 4;
    final static byte EFF_TYPE_BOOM = 9;
    final static byte EFF_TYPE_ATK = 11;
    final static byte EFF_TYPE_BOMB = 18;
    final static byte EFF_TYPE_LVUP = 20;
    final static byte EFF_TYPE_FIRE = 8;
    final static byte EFF_TYPE_SNOW = 21;
    final static byte EFF_TYPE_SHOCK = 17;
    final static int TOT_SHOCK_EFF = 3;
    final static int TOT_HEAL_EFF = 3;
    final static int TOT_SPELL_EFF = 10;
    final static int TOT_TOTEM_EFF = 10;
    final static int TOT_FIREEFF = 3;
    final static int TOT_BEAM = 5;
    final static byte EFF_TYPE_SHINEE = 12;
    final static byte EFF_TYPE_FIREMON = 13;
    final static byte EFF_TYPE_CIRCLE = 14;
    final static byte EFF_TYPE_FLOOR = 15;
    final static int TOT_FLOOR_EFF = 10;
    final static byte EFF_TYPE_TELEPORT = 16;

    /**
     * Result stages run 0 to 3.
     */
    final static byte RESULTSTATE_TIME = 0;
    final static byte RESULTSTATE_EXP = 1;
    final static byte RESULTSTATE_REWARD = 2;
    final static byte RESULTSTATE_NEXT = 3;

    final static int BOX_UNLOCKTIME = 3600*2;
    /**
     * BOX_GRADE_ runs 0 to 4 without gaps.
     */
    final static byte BOX_GRADE_COMMON = 0;
    final static byte BOX_GRADE_RARE = 1;
    final static byte BOX_GRADE_GOLD = 2;
    final static byte BOX_GRADE_EPIC = 3;
    final static byte BOX_GRADE_LEGEND = 4;
    final static int BOX_REWARDTIME = 3600*3;
    /**
     * Box states mix two overlapping sets: DROP and ING are both 0, STAND and UNLOCK are both 1,
     * OPEN is 2, ALLIN is 3, and the two lock states are negative. A test such as state < 0
     * therefore matches exactly the two lock states, while a 0 or 1 alone does not say which name
     * was meant.
     */
    final static byte BOX_STATE_OPEN = 2;
    final static byte BOX_STATE_LOCK_JEM = -1;  //보석으로 오픈
    final static byte BOX_STATE_LOCK_TIME = -2; //시간으로 오픈
    final static byte BOX_STATE_DROP = 0;
    final static byte BOX_STATE_STAND = 1;
    final static byte BOX_STATE_ALLIN = 3;
    final static byte BOX_STATE_ING = 0;
    final static byte BOX_STATE_UNLOCK = 1;

    /**
     * REWARD_ codes (0 to 7) and the ITEM_ codes further down (0 to 6) use different orders. GOLD,
     * JEM and STAR match, but STONE (2 vs 5), EXP (5 vs 2), POINT (6 vs 4) and TICKET (7 vs 6) do
     * not, so one code cannot be passed where the other is expected without a mapping.
     */
    final static byte REWARD_GOLD = 0;
    final static byte REWARD_JEM = 1;
    final static byte REWARD_STONE = 2;
    final static byte REWARD_STAR = 3;
    final static byte REWARD_BOX = 4;
    final static byte REWARD_EXP = 5;
    final static byte REWARD_POINT = 6;
    final static byte REWARD_TICKET = 7;

    /**
     * ACM_ kinds start at 3 and end at 6, the value of TOT_ACMTYPE, and no names for 0 to 2 appear
     * here.
     */
    final static int TOT_ACHIVEMENT = 24;
    final static byte ACM_KILL_BOSS = 3;
    final static byte ACM_KILL_MON = 4;
    final static byte ACM_FIND = 5;
    final static byte ACM_GET = 6;
    final static int TOT_ACMTYPE = 6;

    /**
     * ALRAM_TYPE_ runs 0 to 9 without gaps.
     */
    final static byte ALRAM_TYPE_STORAGE = 0;
    final static byte ALRAM_TYPE_NEWUNIT = 1;
    final static byte ALRAM_TYPE_UPUNIT = 2;
    final static byte ALRAM_TYPE_UPCASTLE = 3;
    final static byte ALRAM_TYPE_UPBARRACK = 4;
    final static byte ALRAM_TYPE_UPLABORATORY = 5;
    final static byte ALRAM_TYPE_UPGRADE_BUILD = 6;
    final static byte ALRAM_TYPE_UPSKILL = 7;
    final static byte ALRAM_TYPE_ENDQUEST = 8;
    final static byte ALRAM_TYPE_LOCKDUNGEON = 9;

    final static int TOT_TWINKLE = 24;

    /**
     * BARRACKDATA_ (0 to 2) and LABDATA_ (0 to 1) are independent sets of positions that reuse the
     * same numbers.
     */
    final static byte BARRACKDATA_COST = 0;
    final static byte BARRACKDATA_TIME = 1;
    final static byte BARRACKDATA_POINT = 2;

    final static byte LABDATA_COST = 0;
    final static byte LABDATA_TIME = 1;

    final static int TOT_HIDENTIME = 400;
    final static int TOT_TOTEMMSL = 2;
    final static int TOT_WISP = 16;

    /**
     * Language codes run 0 to 3.
     */
    final static byte LANG_KOR = 0;
    final static byte LANG_ENG = 1;
    final static byte LANG_ESPANA = 2;
    final static byte LANG_CHINA = 3;

    /**
     * DUNGEON_TYPE_ runs 0 to 3. MAX_DUNGEONKEY, TOT_DUNGEON_STAGE and TOT_DUNGEON_UNLOCK are
     * plain limits with no tie to those codes.
     */
    final static byte DUNGEON_TYPE_KILLMON = 0;
    final static byte DUNGEON_TYPE_DESTROY = 1;
    final static byte DUNGEON_TYPE_BOSS = 2;
    final static byte DUNGEON_TYPE_DEF = 3;
    final static int MAX_DUNGEONKEY = 4;
    final static int TOT_DUNGEON_STAGE = 3;
    final static int TOT_DUNGEON_UNLOCK = 1;

    final static int MAX_PARTNER = 40;
    final static int MAX_ENEMY = 40;

    /**
     * These level caps of 3 are ints, while SKILL_MAXLV below is a byte with the same value. They
     * are separate constants, so raising one does not raise the others.
     */
    final static int MAX_SKILL_LV = 3;
    final static int MAX_POTION_LV = 3;
    final static int MAX_UNITLV = 30;
    final static int MAX_SPELL_LV = 3;
    final static int MAX_TOTEM_LV = 3;

    /**
     * STATUP_ has two kinds, 0 and 1, and REWARD_BOOSTTIME (1200) is unrelated to them.
     */
    final static int REWARD_BOOSTTIME = 1200;
    final static byte STATUP_POTION = 0;
    final static byte STATUP_SKILL = 1;

    /**
     * VIB_1 to VIB_5 take 0 to 4, one less than the digit in each name, and VIB_NONE is -1.
     */
    final static byte VIB_1 = 0;
    final static byte VIB_2 = 1;
    final static byte VIB_3 = 2;
    final static byte VIB_4 = 3;
    final static byte VIB_5 = 4;
    final static byte VIB_NONE = -1;

    /**
     * MMODE_ runs -1 to 4, and MMODE_TITLE is the only negative value.
     */
    final static byte MMODE_TITLE = -1;
    final static byte MMODE_MAIN = 0;
    final static byte MMODE_DUNGEON = 1;
    final static byte MMODE_PVP = 2;
    final static byte MMODE_ARENA = 3;
    final static byte MMODE_ARENALRAM = 4;

    /**
     * MENU_ screens run 0 to 14 and POPUP_ kinds run -1 to 3 as separate groups. POPUP_NONE is -1,
     * so it never equals a POPUP_ kind or a MENU_ screen.
     */
    final static byte MENU_TITLE = 0;
    final static byte MENU_MAIN = 1;
    final static byte MENU_CASTLE = 2;
    final static byte MENU_BARRACK = 3;
    final static byte MENU_LABORATORY = 4;
    final static byte MENU_STORAGE = 5;
    final static byte MENU_DUNGEON = 6;
    final static byte MENU_SHOP = 7;
    final static byte MENU_MAP = 8;
    final static byte MENU_OPTION = 9;
    final static byte MENU_RANKING = 10;
    final static byte MENU_QUEST = 11;
    final static byte MENU_EVENT = 12;
    final static byte MENU_ARENA = 13;
    final static byte MENU_POST = 14;
    final static byte POPUP_NONE = -1;
    final static byte POPUP_GOLD = 0;
    final static byte POPUP_CHK = 1;
    final static byte POPUP_GEM = 2;
    final static byte POPUP_SELECT = 3;
    /**
     * CONTENTS_GRADE_ has two values, 0 and 1.
     */
    final static byte CONTENTS_GRADE_COMMON = 0;
    final static byte CONTENTS_GRADE_LEGENDARY = 1;

    final static int NORMAL_QUEST_OFF = 12;
    /**
     * Coupon results are Strings, so compare them with equals. A String built at run time, for
     * example one read from input, is generally a different object from the literal, so == would
     * be false even for the same text.
     */
    final static String COUPON_RESULT_ERROR = "44";
    final static String COUPON_RESULT_FAIL = "0";
    final static String COUPON_RESULT_OK = "1";

    /**
     * COUPON_GRADE_ runs 0 to 4 like BOX_GRADE_, but the names at 2 differ: SPECIAL here, GOLD
     * there.
     */
    final static byte COUPON_GRADE_COMMON = 0;
    final static byte COUPON_GRADE_RARE = 1;
    final static byte COUPON_GRADE_SPECIAL= 2;
    final static byte COUPON_GRADE_EPIC = 3;
    final static byte COUPON_GRADE_LEGEND = 4;

    /**
     * Connection kinds run without gaps from -1 to 14, and CONNECT_TYPE_QUICK is the only negative
     * one.
     */
    final static byte CONNECT_TYPE_QUICK = -1;
    final static byte CONNECT_TYPE_ALRAM = 0;
    final static byte CONNECT_TYPE_SEARCHID = 1;
    final static byte CONNECT_TYPE_SETID = 2;
    final static byte CONNECT_TYPE_SETINAPP = 3;
    final static byte CONNECT_TYPE_ERAND = 4;
    final static byte CONNECT_TYPE_EID = 5;
    final static byte CONNECT_TYPE_COUPONA = 6;
    final static byte CONNECT_TYPE_COUPONO = 7;
    final static byte CONNECT_TYPE_COUPONE = 8;
    final static byte CONNECT_TYPE_ARENARESULT = 9;
    final static byte CONNECT_TYPE_ARENAINFO = 10;
    final static byte CONNECT_TYPE_ARENALOG = 11;
    final static byte CONNECT_TYPE_ARENARANK = 12;
    final static byte CONNECT_TYPE_HOTPATCH = 13;
    final static byte CONNECT_TYPE_POST = 14;

    /**
     * HTML_TYPE_ has two values, 0 and 1.
     */
    final static byte HTML_TYPE_ALRAM = 0;
    final static byte HTML_TYPE_SOCIAL = 1;

    /**
     * PATCH_ slots run 0 to 19 without gaps, so a table indexed by them would need 20 entries.
     */
    final static byte PATCH_SOCIAL_TYPE = 0;
    final static byte PATCH_USEABLE_COUPON = 1;
    final static byte PATCH_BOSS_HP = 2;
    final static byte PATCH_ENEMY_HP = 3;
    final static byte PATCH_ENEMY_ATK = 4;
    final static byte PATCH_MELEE_HP = 5;
    final static byte PATCH_MELEE_ATK = 6;
    final static byte PATCH_RANGE_HP = 7;
    final static byte PATCH_RANGE_ATK = 8;
    final static byte PATCH_SHIELD_DEF = 9;
    final static byte PATCH_QUEST_GEM_DAILY = 10;
    final static byte PATCH_QUEST_GEM_NORMAL = 11;
    final static byte PATCH_ARENA_COST = 12;
    final static byte PATCH_ARENA_CROWN = 13;
    final static byte PATCH_SKILL_POINT_ADD = 14;
    final static byte PATCH_GEM_BONUS_IDX = 15;
    final static byte PATCH_GEM_BONUS_PER = 16;
    final static byte PATCH_GOLD_BONUS = 17;
    final static byte PATCH_AREAN_CHEST = 18;
    final static byte PATCH_ITEM_DISCOUNT = 19;

    /**
     * INTTYPE_ values are not contiguous. They take 0 to 6, 8 to 12, 14 to 18, 21 and 24, so 7,
     * 13, 19, 20, 22 and 23 are unused inside this group. INTTYPE_WHITE_SEC2 (21) is declared next
     * to WHITE_SEC (6).
     */
    final static byte INTTYPE_WHITE = 0;
    final static byte INTTYPE_GOLD = 1;
    final static byte INTTYPE_GREEN = 2;
    final static byte INTTYPE_WHITE_MONEY = 3;
    final static byte INTTYPE_GOLD_MONEY = 4;
    final static byte INTTYPE_GREEN_MONEY = 5;
    final static byte INTTYPE_WHITE_SEC = 6;
    final static byte INTTYPE_WHITE_SEC2 = 21;
    final static byte INTTYPE_GREEN_SEC = 8;
    final static byte INTTYPE_WHITE_PER = 9;
    final static byte INTTYPE_GOLD_PER = 10;
    final static byte INTTYPE_GREEN_PER = 11;
    final static byte INTTYPE_WHITE_PLUS = 12;
    final static byte INTTYPE_GREEN_PLUS = 14;
    final static byte INTTYPE_WHITE_MULTI = 15;
    final static byte INTTYPE_GOLD_MULTI = 16;
    final static byte INTTYPE_GREEN_MULTI = 17;
    final static byte INTTYPE_WHITE_MINUS = 18;
    final static byte INTTYPE_DOLAR = 24;

    /**
     * QUEST_ARENA through QUEST_GOLD cover 0 to 7, which is eight values, the same count as
     * TOT_DAILYQUEST_TYPE. TOT_DAILY_QUEST is 3.
     */
    final static int TOT_DAILY_QUEST = 3;
    final static byte QUEST_ARENA = 0;
    final static  byte QUEST_VICTORY = 1;
    final static byte QUEST_STAR = 2;
    final static byte QUEST_BOX = 3;
    final static byte QUEST_POTION = 4;
    final static byte QUEST_TOTEM = 5;
    final static byte QUEST_SPELL = 6;
    final static byte QUEST_GOLD = 7;

    /**
     * QUEST_DAILY and QUEST_NORMAL reuse 0 and 1 from the quest kinds above, so a bare byte does
     * not say which group it belongs to. QDATA_DAILY_LEN (4) and QDATA_NORMAL_LEN (2) pair with
     * them by name only.
     */
    final static byte QUEST_DAILY = 0;
    final static byte QUEST_NORMAL = 1;
    final static int QDATA_NORMAL_LEN = 2;
    final static int QDATA_DAILY_LEN = 4;

    final static int QDATA_OFF = 4;

    /**
     * Quest states run 0 to 4. QUEST_STATE_END and QUEST_STATE_FAIL are both 4, so a stored 4
     * compares equal to both and cannot tell END from FAIL.
     */
    final static byte QUEST_STATE_INIT = 0;
    final static byte QUEST_STATE_RESET = 1;
    final static byte QUEST_STATE_ING = 2;
    final static byte QUEST_STATE_COMPLETE = 3;
    final static byte QUEST_STATE_END = 4;
    final static byte QUEST_STATE_FAIL = 4;

    /**
     * SPRTYPE_ runs 0 to 2. UNIT_PARTNER and UNIT_ENEMY above use 0 and 1 for similar names, so
     * SPRTYPE_PARTNER (1) does not equal UNIT_PARTNER (0).
     */
    final static byte SPRTYPE_MSL = 0;
    final static byte SPRTYPE_PARTNER = 1;
    final static byte SPRTYPE_ENEMY = 2;

    /**
     * IDX_CASTLEUP_ positions cover 0 to 4 once each.
     */
    final static byte IDX_CASTLEUP_EFF = 0;
    final static byte IDX_CASTLEUP_VAL = 1;
    final static byte IDX_CASTLEUP_ADD = 2;
    final static byte IDX_CASTLEUP_TIME = 3;
    final static byte IDX_CASTLEUP_COST = 4;

    /**
     * ANTIQ_STATE_ runs 0 to 5, ANTIQ_CLASS_ runs 0 to 3 and ANTIQ_EFF_ runs 0 to 10, each without
     * gaps.
     */
    final static byte ANTIQ_STATE_UNINSTALL = 0;
    final static byte ANTIQ_STATE_INSTALL = 1;
    final static byte ANTIQ_STATE_SALE = 2;
    final static byte ANTIQ_STATE_BREAK = 3;
    final static byte ANTIQ_STATE_NEWGET = 4;
    final static byte ANTIQ_STATE_ADD = 5;

    final static byte ANTIQ_CLASS_MELEE = 0;
    final static byte ANTIQ_CLASS_RANGE = 1;
    final static byte ANTIQ_CLASS_DEF = 2;
    final static byte ANTIQ_CLASS_MAGIC = 3;

    final static byte ANTIQ_EFF_EXP = 0;
    final static byte ANTIQ_EFF_CRITICAL = 1;
    final static byte ANTIQ_EFF_AVOID = 2;
    final static byte ANTIQ_EFF_BOSSDMG = 3;
    final static byte ANTIQ_EFF_BOSSDEF = 4;
    final static byte ANTIQ_EFF_GETGOLD = 5;
    final static byte ANTIQ_EFF_TOTEMTIME = 6;
    final static byte ANTIQ_EFF_TOTEMCOST = 7;
    final static byte ANTIQ_EFF_NEEDMANA = 8;
    final static byte ANTIQ_EFF_GOOLTIME = 9;
    final static byte ANTIQ_EFF_CASTLEDEF = 10;
    /**
     * TOT_ANTIQ (24), TOT_OPEN_ANTIQ (18) and MAX_ANTIQ_INSTALL (6) are separate limits, and
     * nothing here keeps them consistent.
     */
    final static int TOT_ANTIQ = 24;

    /**
     * MAX_POST is a byte, so used as an array size or loop bound it widens to int. As a byte it
     * cannot hold a value above 127.
     */
    final static byte MAX_POST = 5;
    final static int POST_DELTIME = 3600*72;

    /**
     * MAPDATA_ positions cover 0 to 6 once each.
     */
    final static byte MAPDATA_ACT = 0;
    final static byte MAPDATA_STAGE = 1;
    final static byte MAPDATA_CRT = 2;
    final static byte MAPDATA_TAKE = 3;
    final static byte MAPDATA_BLDNO = 4;
    final static byte MAPDATA_SMON = 5;
    final static byte MAPDATA_SMTOT = 6;

    /**
     * WSTATE_ runs 0 to 4 without gaps.
     */
    final static byte WSTATE_UNIT = 0;
    final static byte WSTATE_CASTLE = 1;
    final static byte WSTATE_POTION = 2;
    final static byte WSTATE_TOTEM = 3;
    final static byte WSTATE_SPELL = 4;

    /**
     * These MAX_ counts are ints. MAX_POTION, MAX_TOTEM and MAX_SPELL are all 7, and each can
     * change without affecting the others.
     */
    final static int MAX_POTION = 7;
    final static int MAX_TOTEM = 7;
    final static int MAX_SPELL = 7;
    final static int MAX_CRTUNIT = 5;
    final static int MAX_ANTIQ_INSTALL = 6;

    /**
     * PVP_PART1_TIME is 180 and PVP_PART2_TIME is 120, together 300.
     */
    final static int PVP_PART1_TIME = 60*3;
    final static int PVP_PART2_TIME = 60*2;

    /**
     * The server base address ends with a slash, so a path appended by string concatenation needs
     * no leading separator.
     */
    public static final String SERVER_URL = "http://game-server.example/";
    /**
     * Display text kept as a String; no code shown here parses it.
     */
    public static final String EVENT_DAY = "2018.4.6 ~ 4.20";

    /**
     * BOX_GROUP_ runs 0 to 11 without gaps.
     */
    final static byte BOX_GROUP_GOLD = 0;
    final static byte BOX_GROUP_JEM = 1;
    final static byte BOX_GROUP_UNIT = 2;
    final static byte BOX_GROUP_UPGRADE = 3;
    final static byte BOX_GROUP_EXP = 4;
    final static byte BOX_GROUP_LABORATORY = 5;
    final static byte BOX_GROUP_CASTLEEXP = 6;
    final static byte BOX_GROUP_SKILL = 7;
    final static byte BOX_GROUP_INSTANTITEM = 8;
    final static byte BOX_GROUP_STONE = 9;
    final static byte BOX_GROUP_TICKET = 10;
    final static byte BOX_GROUP_DITEM = 11;

    /**
     * STORAGE_ kinds run 0 to 3, and TOT_STROAGE_BOX is a separate count.
     */
    final static byte STORAGE_BOX = 0;
    final static byte STORAGE_ITEM = 1;
    final static byte STORAGE_ANTIQ = 2;
    final static byte STORAGE_RULET = 3;
    final static int TOT_STROAGE_BOX = 5;

    /**
     * ANTIQ_UPGRADE_COST and ANTIQ_EVOLVE_COST are plain amounts, 1 and 2. TOT_CASTLE_DECO (9) is
     * a count, separate from the DECO_ positions.
     */
    final static int ANTIQ_UPGRADE_COST = 1;
    final static int ANTIQ_EVOLVE_COST = 2;
    final static int TOT_CASTLE_DECO = 9;
    /**
     * DECO_ positions cover 0 to 6 once each.
     */
    final static byte DECO_EFF = 0;
    final static byte DECO_RANGE = 1;
    final static byte DECO_COST = 2;
    final static byte DECO_UNLOCK = 3;
    final static byte DECO_LOC = 4;
    final static byte DECO_INFO = 5;
    final static byte DECO_TYPE = 6;

    /**
     * DECOTYPE_CANNON, ICE, THUNDER and GRAVE are all 4, so they compare equal to one another.
     * Only DEF (0), SPD (1), EXP (2) and TRAP (3) have distinct values.
     */
    final static byte DECOTYPE_DEF = 0;
    final static byte DECOTYPE_SPD = 1;
    final static byte DECOTYPE_EXP = 2;
    final static byte DECOTYPE_TRAP = 3;
    final static byte DECOTYPE_CANNON = 4;
    final static byte DECOTYPE_ICE = 4;
    final static byte DECOTYPE_THUNDER = 4;
    final static byte DECOTYPE_GRAVE = 4;
    final static int MINE_DIS = 400;

    /**
     * POTION_ positions are declared out of order but cover 0 to 5 once each: EFF 0, ADD 1, COST
     * 2, UPCOST 3, EFF_TYPE 4, BUF 5.
     */
    final static byte POTION_ADD = 1;
    final static byte POTION_BUF = 5;
    final static byte POTION_COST = 2;
    final static byte POTION_EFF = 0;
    final static byte POTION_EFF_TYPE = 4;
    final static byte POTION_UPCOST = 3;
    /**
     * POTION_ACTIVETIME and TOTEM_ACTIVETIME are both 3600, and SPELL_ACTIVETIME is 7200.
     */
    final static int POTION_ACTIVETIME = 3600;

    final static int TOTEM_ACTIVETIME = 3600;
    /**
     * TOTEM_ positions cover 0 to 7 in declaration order.
     */
    final static byte TOTEM_EFF = 0;
    final static byte TOTEM_ADD = 1;
    final static byte TOTEM_TIME = 2;
    final static byte TOTEM_RANGE = 3;
    final static byte TOTEM_COOLTIME = 4;
    final static byte TOTEM_COST = 5;
    final static byte TOTEM_UPCOST = 6;
    final static byte TOTEM_TYPE = 7;

    final static int ATTENDANCE_RESETTIME = 3600*24;
    /**
     * These counts are bytes (20, 10 and 15), and they widen to int when used as array sizes.
     */
    final static byte TOT_ENEMYBUF = 20;
    final static byte TOT_PARTNERBUF = 10;
    final static byte TOT_MSLBUF = 15;

    /**
     * SPELL_ record positions are declared out of order but cover 0 to 11 once each: TYPE 0, EFF
     * 1, ADD1 2, TIME 3, ADD2 4, RANGE 5, COOLTIME 6, MANA 7, UPCOST 8, EFF_TYPE 9, SND 10, TARGET
     * 11.
     */
    final static int SPELL_ACTIVETIME = 3600*2;
    final static byte SPELL_TYPE = 0;
    final static byte SPELL_ADD1 = 2;
    final static byte SPELL_ADD2 = 4;
    final static byte SPELL_COOLTIME = 6;
    final static byte SPELL_MANA = 7;
    final static byte SPELL_UPCOST = 8;
    final static byte SPELL_EFF_TYPE = 9;
    final static byte SPELL_SND = 10;
    final static byte SPELL_TIME = 3;
    final static byte SPELL_RANGE = 5;
    final static byte SPELL_TARGET = 11;
    final static byte SPELL_EFF = 1;
    /**
     * SPELL_TYPE_ kinds are a different group from the position SPELL_TYPE (0), despite the shared
     * prefix. They cover 0 to 13 once each, so SPELL_TYPE_ATK (2) is not the position SPELL_TYPE.
     */
    final static byte SPELL_TYPE_ATK = 2;
    final static byte SPELL_TYPE_POISON = 0;
    final static byte SPELL_TYPE_HEAL = 1;
    final static byte SPELL_TYPE_HIDEN = 5;
    final static byte SPELL_TYPE_CURSE = 3;
    final static byte SPELL_TYPE_MUTANT = 4;
    final static byte SPELL_TYPE_METEOR = 7;
    final static byte SPELL_TYPE_FROZEN = 6;
    final static byte SPELL_TYPE_FROZEN2 = 8;
    final static byte SPELL_TYPE_STERN = 9;
    final static byte SPELL_TYPE_TELEPORT = 10;
    final static byte SPELL_TYPE_RAGE = 11;
    final static byte SPELL_TYPE_REPRODUCT = 12;
    final static byte SPELL_TYPE_BLIZARD = 13;
    final static int TOT_SMOGINT = 10;
    final static int TOT_DUNGEONITEM = 10;

    /**
     * TOT_MSL_SMOG and TOT_BOMBCHIP are ints, while TOT_MINE, TOT_BLIZARD, TOT_BUILDCHIP and
     * TOT_BLOOD are bytes.
     */
    final static int TOT_MSL_SMOG = 5;
    final static int TOT_BOMBCHIP = 3;
    final static byte TOT_MINE = 3;
    final static byte TOT_BLIZARD = 3;
    final static byte TOT_BUILDCHIP = 3;
    final static byte TOT_BLOOD = 5;
    final static int TOT_DAILYQUEST_TYPE = 8;
    final static int TOT_OPEN_ANTIQ = 18;



    /**
     * ITEM_ kinds run 0 to 6. The potion codes below reuse 0 to 6 and continue to 9, so ITEM_GOLD
     * and ITEM_POTION0 are both 0.
     */
    final static byte ITEM_GOLD = 0;
    final static byte ITEM_JEM = 1;
    final static byte ITEM_EXP = 2;
    final static byte ITEM_STAR = 3;
    final static byte ITEM_POINT = 4;
    final static byte ITEM_STONE = 5;
    final static byte ITEM_TICKET = 6;

    final static byte ITEM_POTION0 = 0;
    final static byte ITEM_POTION1 = 1;
    final static byte ITEM_POTION2 = 2;
    final static byte ITEM_POTION3 = 3;
    final static byte ITEM_POTION4 = 4;
    final static byte ITEM_POTION5 = 5;
    final static byte ITEM_POTION6 = 6;
    final static byte ITEM_POTION7 = 7;
    final static byte ITEM_POTION8 = 8;
    final static byte ITEM_POTION9 = 9;

    final static int QUEST_RESETTIME = 3600*12;

    /**
     * TUTORIAL_STATE_NONE (0) is declared after TUTORIAL_STATE_ING (1).
     */
    final static byte TUTORIAL_STATE_ING = 1;
    final static byte TUTORIAL_STATE_NONE = 0;
    final static int TUTORIAL_KINGOFF = 30;

    /**
     * DUNGEON_STATE_ runs 0 to 2 and is separate from DUNGEON_TYPE_ above.
     */
    final static byte DUNGEON_STATE_LOCK = 0;
    final static byte DUNGEON_STATE_UNLOCK = 1;
    final static byte DUNGEON_STATE_COMPLETE = 2;

    /**
     * LABORATORY_ kinds 0 to 2 follow the same POTION, TOTEM, SPELL order as WSTATE_ (2 to 4), but
     * are lower by 2, so one cannot be used for the other directly.
     */
    final static byte LABORATORY_POTION = 0;
    final static byte LABORATORY_TOTEM = 1;
    final static byte LABORATORY_SPELL = 2;

    /**
     * MONGROUP_ values run 0 to 8. MINER and ROGUE are both 4, and HERO (8) is declared before
     * WIZARD (7). MONGRADE_ is a separate group from 0 to 3.
     */
    final static byte MONGROUP_SWORD = 0;
    final static byte MONGROUP_FIRE = 1;
    final static byte MONGROUP_SHIELD = 2;
    final static byte MONGROUP_CANNON = 3;
    final static byte MONGROUP_MINER = 4;
    final static byte MONGROUP_HEALER = 6;
    final static byte MONGROUP_HERO = 8;
    final static byte MONGROUP_WIZARD = 7;
    final static byte MONGROUP_ROGUE = 4;
    final static byte MONGROUP_AXE = 5;
    final static byte MONGRADE_COMMON = 0;
    final static byte MONGRADE_UNCOMMON = 1;
    final static byte MONGRADE_RARE = 2;
    final static byte MONGRADE_EPIC = 3;

    /**
     * DITEM_ positions cover 0 to 7 once each.
     */
    final static byte DITEM_EFF = 0;
    final static byte DITEM_ADD = 1;
    final static byte DITEM_EFF2 = 2;
    final static byte DITEM_ADD2= 3;
    final static byte DITEM_CLASS = 4;
    final static byte DITEM_PER = 5;
    final static byte DITEM_EFFTYPE = 6;
    final static byte DITEM_EFF2TYPE = 7;

    /**
     * EFF_ codes 0, 3 and 4 are a separate group from EFF_TYPE_, so EFF_HEAL (3) differs from
     * EFF_TYPE_HEAL (1).
     */
    final static byte EFF_HIT= 0;
    final static byte EFF_HEAL = 3;
    final static byte EFF_BOOM = 4;

    /**
     * SKILL_ positions take 0, 1, 2, 4, 5 and 6, leaving 3 unused, and LV (4) is declared after
     * VAL (5). SKILL_TYPE_PASSIVE and SKILL_TYPE_ACTIVE are kind codes, not positions.
     */
    final static byte SKILL_TYPE_PASSIVE = 0;
    final static byte SKILL_TYPE_ACTIVE = 1;
    final static byte SKILL_LOC = 0;
    final static byte SKILL_UNLOCKID = 1;
    final static byte SKILL_UNLOCKLV= 2;
    final static byte SKILL_VAL = 5;
    final static byte SKILL_LV = 4;
    final static byte SKILL_TYPE = 6;
    final static byte SKILL_MAXLV = 3;
    /**
     * INPUT_ kinds run 0 to 2.
     */
    final static byte INPUT_ID = 0;
    final static byte INPUT_COUPON = 1;
    final static byte INPUT_NUMBER = 2;

    /**
     * DATA_DRAW_TYPE_ runs 0 to 3, while the INFO_DRAW_TYPE_ constants further down are all 0.
     */
    final static byte DATA_DRAW_TYPE_PER = 0;
    final static byte DATA_DRAW_TYPE_PLUS = 1;
    final static byte DATA_DRAW_TYPE_VAL = 2;
    final static byte DATA_DRAW_TYPE_MINUS = 3;

    /**
     * INFO_ codes run 0 to 34 without gaps across the blank-line breaks.
     */
    final static byte INFO_HP = 0;
    final static byte INFO_ATK = 1;
    final static byte INFO_DEF = 2;
    final static byte INFO_RANGE = 3;
    final static byte INFO_SPEED = 4;
    final static byte INFO_POPULATION = 5;
    final static byte INFO_GAIN = 6;
    final static byte INFO_TIME = 7;
    final static byte INFO_GOLDSTORAGE = 8;
    final static byte INFO_COST = 9;
    final static byte INFO_TRAINTIME = 10;
    final static byte INFO_TRAINCOST = 11;
    final static byte INFO_YIELDSTORAGE = 12;

    final static byte INFO_MAKE_COST = 13;
    final static byte INFO_BUILD_COST = 14;
    final static byte INFO_BUILD_TIME = 15;
    final static byte INFO_DAMAGE = 16;
    final static byte INFO_HEAL = 17;
    final static byte INFO_COOLTIME = 18;
    final static byte INFO_BUILD_HP = 19;
    final static byte INFO_ATK_SPEED = 20;

    final static byte INFO_PLUS_TIME = 21;
    final static byte INFO_MINERS_TIME = 22;
    final static byte INFO_WORKER_SPEED = 23;
    final static byte INFO_BATTLE_TIME = 24;
    final static byte INFO_MON_KILL = 25;
    final static byte INFO_GAIN_GOLD = 26;
    final static byte INFO_LIVE_TIME = 27;
    final static byte INFO_EFF_RANGE = 28;

    final static byte INFO_DAMAGE_SEC = 29;
    final static byte INFO_PER = 30;
    final static byte INFO_MANA = 31;
    final static byte INFO_INVIN_EXP = 32;

    final static byte INFO_INVIN_TIME = 33;
    final static byte INFO_CASTLE_DEF = 34;

    /**
     * All three INFO_DRAW_TYPE_ names equal 0, so they cannot be told apart by value and a switch
     * can list only one of them.
     */
    final static byte INFO_DRAW_TYPE_PER = 0;
    final static byte INFO_DRAW_TYPE_PLUS = 0;
    final static byte INFO_DRAW_TYPE_VAL = 0;


    /**
     * CASTLE_STAT and CASTLE_DEFENSE are 0 and 1, and CASTLE_LV_MAX further down is an independent
     * limit.
     */
    final static byte CASTLE_STAT = 0;
    final static byte CASTLE_DEFENSE = 1;

    /**
     * CASTLEDATA_ positions cover 0 to 9 once each.
     */
    final static byte CASTLEDATA_HP = 0;
    final static byte CASTLEDATA_GOLD = 1;
    final static byte CASTLEDATA_YIELD = 2;
    final static byte CASTLEDATA_GAIN = 3;
    final static byte CASTLEDATA_POPULATION = 4;
    final static byte CASTLEDATA_POINT = 5;
    final static byte CASTLEDATA_EXP = 6;
    final static byte CASTLEDATA_COST = 7;
    final static byte CASTLEDATA_TIME = 8;
    final static byte CASTLEDATA_TOTALPOINT = 9;

    final static int CASTLE_LV_MAX = 5;

    final static int TOT_MENU_ICON = 5;

    /**
     * WORKER_TYPE_ has two values, 0 and 1.
     */
    final static byte WORKER_TYPE_YIELD = 0;
    final static byte WORKER_TYPE_GOLD = 1;


    final static int CLR = 4;
    /**
     * DRAW_ names come in pairs with equal values: V and H are 0, T and L are 1, and R and B are
     * 2, so each value is shared by two names.
     */
    final static byte DRAW_V = 0;
    final static byte DRAW_H = 0;
    final static byte DRAW_T = 1;
    final static byte DRAW_L = 1;
    final static byte DRAW_R = 2;
    final static byte DRAW_B = 2;



    /**
     * FONTTYPE_ runs 0 to 2.
     */
    final static byte FONTTYPE_BOLD = 0;
    final static byte FONTTYPE_MONO = 1;
    final static byte FONTTYPE_ITALIC = 2;

    final static int TOT_PVE_CNT = 12000;
    final static int MAP_LEN = 6;
    final static int TOWER_X = 300;
    /**
     * Unlike the literal values, this depends on MCanvas.midY. If that field is itself a constant
     * variable, the sum is folded at compile time; otherwise it is computed once, when this
     * interface is initialized, and later changes to midY do not reach TOWER_Y.
     */
    final static int TOWER_Y = MCanvas.midY+80;

    /**
     * Follows the same rule as TOWER_Y: BUTTON_SUBX and BUTTON_SUBY are fixed from MCanvas.midX
     * and midY plus 430 and 230. If they are not compile-time constants, reading either one
     * initializes this interface and reads MCanvas at that moment.
     */
    final static int BUTTON_SUBX = MCanvas.midX+430 ;
    final static int BUTTON_SUBY = MCanvas.midY+230;
    /**
     * CHARGE_ amounts are plain ints: 20, 20 and 100.
     */
    final static int CHARGE_GOLD_VAL = 20;
    final static int CHARGE_MANA_VAL = 20;
    final static int CHARGE_FOOD_VAL = 100;

    final static int VOL_UP = 24;
    final static int VOL_DOWN = 25;

    /**
     * UNITID_MINER (11) and UNITID_GHOST (13) are distinct from SPCMON_GHOST (86) further down.
     */
    final static int UNITID_MINER = 11;
    final static int UNITID_GHOST = 13;

    /**
     * The first three SPCMON_ codes are bytes (26 to 28) and the rest are ints (75 to 89).
     * Comparing a byte code with an int id widens it, so both kinds compare correctly. Values 87
     * and 88 have no name here.
     */
    final static byte SPCMON_SKELL = 26;
    final static byte SPCMON_LAMB = 27;
    final static byte SPCMON_DRAGONP = 28;
    final static int SPCMON_FEARTOTEM = 75;
    final static int SPCMON_BAT = 76;
    final static int SPCMON_FLY = 77;
    final static int SPCMON_DEVOUR1 = 78;
    final static int SPCMON_LAMBTOTEM = 79;
    final static int SPCMON_DRAGONE = 80;
    final static int SPCMON_SPIDER = 81;
    final static int SPCMON_FLOWER = 82;
    final static int SPCMON_DEVOUR2 = 83;
    final static int SPCMON_SPIDER2 = 84;
    final static int SPCMON_SPIDER3 = 85;
    final static int SPCMON_GHOST = 86;
    final static int SPCMON_ABOMI = 89;
}
