/*
 * Checks that the game's packaged resources exist in the form its code reads them, under
 * Robolectric with native graphics so bitmaps are really decoded. String arrays must be long
 * enough and have no empty items, and strings reached by adding an offset to a base id must
 * resolve to the expected entries. Raw sounds must be Ogg and stored uncompressed in the resource
 * archive, fonts must come from assets, and every image RES names must load. MMain.mContext must
 * be set before MMain's image loaders run.
 */
package com.dranodex.ttmcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's texts, sounds, fonts and images, reached the way the game reaches them: R.java's
 * ids (and the id arithmetic MCanvas/MenuCanvas do on them), SndPlayer's raw ids and MMain's
 * asset loaders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {

	@Test
	public void gameResourcesResolveAndLoad() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Resources res = ctx.getResources();

		// every string-array holds at least the items the code indexes
		Object[][] arrays = { { R.array.strInfo, 37 }, { R.array.strGlobal, 57 }, { R.array.strMenuUx, 15 },
				{ R.array.strCastleHelp, 10 }, { R.array.strCastleInfo, 5 }, { R.array.strBarrackHelp, 25 },
				{ R.array.strLaboratoryContents, 35 }, { R.array.strLaboratoryContentsHelp, 30 },
				{ R.array.strLaboratoryHelp, 4 }, { R.array.strBoxContents, 17 }, { R.array.strShopName, 12 },
				{ R.array.strShopHelp, 6 }, { R.array.strStorageHelp, 12 }, { R.array.strUnitName, 23 },
				{ R.array.strNpcName, 5 }, { R.array.strUnitHelp, 23 }, { R.array.strUnitTip, 8 },
				{ R.array.strSkillName, 22 }, { R.array.strSkillEff, 22 }, { R.array.strSkillHelp, 22 },
				{ R.array.king_help, 26 }, { R.array.popup_messages, 31 }, { R.array.strOption, 15 },
				{ R.array.strRanking, 11 }, { R.array.strAlram, 10 }, { R.array.strTip, 16 },
				{ R.array.strQuest, 31 }, { R.array.strDailyQuest, 16 }, { R.array.strDungeonHelp, 5 },
				{ R.array.strDungeonTitle, 9 }, { R.array.strDungeonItemHelp, 1 }, { R.array.strDungeonItem, 10 },
				{ R.array.strDungeonItemDec, 10 }, { R.array.strAntiqName, 11 }, { R.array.strAntiqEff, 11 },
				{ R.array.strAntiqHelp, 9 }, { R.array.strArena, 24 }, { R.array.strEvent, 3 },
				{ R.array.strLoadTitle, 10 }, { R.array.strLoadHelp, 10 }, { R.array.strPost, 3 },
				{ R.array.strBossDlg, 1 }, { R.array.strStageName, 1 }, { R.array.strCastleItem, 1 } };
		// Each pair is {array id, least item count}; a short array fails with its entry name and
		// real length, for example "strInfo has 36".
		for (Object[] a : arrays) {
			String[] items = res.getStringArray((Integer) a[0]);
			String name = res.getResourceEntryName((Integer) a[0]);
			assertTrue(name + " has " + items.length, items.length >= (Integer) a[1]);
			for (String s : items)
				assertTrue(name, s.length() > 0);
		}
		// line breaks survive for drawLineText; fragments keep the spaces they are glued with
		assertTrue(res.getStringArray(R.array.popup_messages)[1].contains("\n"));
		// Compared exactly, so stripping the leading or trailing space during resource processing
		// would fail here.
		assertEquals(" won ", res.getStringArray(R.array.strArena)[3]);

		// strings read by number: setTutorial (2131165259 + id), the lab popup (2131165352 + idx),
		// the king tutorial (npc0 + idx * 4 + page), resource info (help0 + id)
		for (int id = 0; id < 54; id++) {
			// The entry name ties each raw number to a name, for example 2131165259 + 3 must be
			// tutorial3, so a shift in generated ids fails here rather than showing the wrong text
			// in the game.
			assertEquals("tutorial" + id, res.getResourceEntryName(2131165259 + id));
			assertTrue(res.getString(2131165259 + id).length() > 0);
		}
		for (int idx = 0; idx < 30; idx++)
			assertEquals("contents" + idx, res.getResourceEntryName(2131165352 + idx));
		// All 32 strings from npc0 onward must be single lines.
		for (int k = 0; k < 32; k++)
			assertTrue(res.getString(R.string.npc0 + k).indexOf('\n') < 0);
		assertTrue(res.getString(R.string.npc0).contains("@"));
		for (int id = 0; id < 5; id++)
			assertTrue(res.getString(R.string.help0 + id).length() > 0);
		assertTrue(res.getString(R.string.ctnHelp2).length() > 0);

		// sounds: snd00..snd82 are Ogg files, stored uncompressed in the packaged resources so
		// that openRawResourceFd (SoundPool, MediaPlayer) can map them; SndPlayer preloads 44,
		// 45 and 51 when it is built
		Properties cfg = new Properties();
		// The test configuration on the classpath names the packaged resource archive, so each
		// entry's storage method can be read directly from the zip.
		cfg.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
		ZipFile apk = new ZipFile(cfg.getProperty("android_resource_apk"));
		for (int i = 0; i < 83; i++) {
			String name = String.format("snd%02d", i);
			assertEquals(name, res.getResourceEntryName(R.raw.snd00 + i));
			byte[] head = new byte[4];
			try (InputStream in = res.openRawResource(R.raw.snd00 + i)) {
				assertEquals(4, in.read(head));
			}
			// ISO-8859-1 maps each byte to one char, so the four header bytes compare unchanged.
			assertEquals("OggS", new String(head, "ISO-8859-1"));
			assertEquals(name, ZipEntry.STORED, apk.getEntry("res/raw/" + name + ".ogg").getMethod());
		}
		apk.close();
		// Building SndPlayer runs its preloads, so a preloaded sound that fails to load shows up
		// here as an exception.
		assertNotNull(new SndPlayer(ctx));

		// fonts as MMain.onCreate loads them
		for (String f : new String[] { "NotoSans-Regular.ttf", "NotoSansUI-Regular.ttf", "NotoSans-Bold.ttf" })
			assertNotNull(f, Typeface.createFromAsset(res.getAssets(), f));

		// every image name in RES's tables and the names the code builds, through MMain's loaders
		MMain.mContext = ctx;
		// Only static String[] and String[][] fields are checked, read with get(null); empty rows
		// of a table are skipped.
		for (Field f : RES.class.getDeclaredFields()) {
			f.setAccessible(true);
			Object v = f.get(null);
			if (v instanceof String[][]) {
				for (String[] row : (String[][]) v)
					if (row.length > 0)
						assertNotNull(f.getName(), MMain.loadImages(row));
			} else if (v instanceof String[]) {
				assertNotNull(f.getName(), MMain.loadImages((String[]) v));
			}
		}
		for (String n : new String[] { "bg", "load", "logo", "title", "health", "npc", "npc4", "cp24", "box3", "ef0", "ef57" })
			assertNotNull(n, MMain.loadImage(n));
		// sizes the code works with: a 1280x720 screen, ~100 px unit frames, bars wide enough to fill
		assertEquals(1280, MMain.loadImage("bg").getWidth());
		// First frame of the sprites built from the second entry of RES.idMon_m.
		Bitmap frame = MMain.createSprites(RES.idMon_m[1])[0].img;
		assertTrue(frame.getWidth() >= 80 && frame.getWidth() <= 200);
		assertTrue(MMain.loadImages(RES.idBar)[0].getWidth() >= 200);
		// The three-argument loader called with 0 and 10 must return exactly 10 bitmaps.
		assertEquals(10, MMain.loadImages(RES.idNum, 0, 10).length);
	}
}
