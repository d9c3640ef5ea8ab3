package com.dranodex.ttmcg;
import android.graphics.Bitmap;

public class MenuCanvas extends MCanvas {
	Bitmap[] imgEvent;
	Bitmap imgMainBG;
	Bitmap[] imgMain;

	// UI Imgs
	Bitmap[] imgUi;
	Bitmap[] imgFace;
	Bitmap[] imgSkillIcon;

	Potion curPotion;
	Totem curTotem;
	Spell curSpell;

	Sprite[] sprite;
	Antiq[] antiq;
	DungeonItem[] ditem;

	Bitmap[] imgDungeonBG;

	Ani[] aniGirl;

	Skill[] skill;

	Bitmap npcImg;
	String[] strBarrackHelp;

	char[] charKTutorial;

	// 전장 표시
	Bitmap[] imgArena;

	Box rewardBox;

	Bitmap imgOpenBox;

	String[] strDungeonHelp;

	String[] strDungeonTitle;

	String[] strLaboratoryHelp;

	String[] strSkillHelp;

	String[] strUnitTip;

	Effect[] effWisp;
	Effect[] effLvup;

	@Override
	public void destroy() {
		int i;

		if(aniGirl != null) {
			for(i = 0;i < aniGirl.length;i++) {
				aniGirl[i] = null;
			}
		}
		if(sprite != null) {
			for(i = 0;i < sprite.length;i++) {
				if(sprite[i] != null) {
					sprite[i] = null;
				}
			}
		}

		if(imgMain != null) {
			for(i = 0;i < imgMain.length;i++) {
				if(imgMain[i] != null) {
					imgMain[i].recycle();
					imgMain[i] = null;
				}
			}
			imgMain = null;
		}
		// The main bitmaps are the largest, so a collection is requested right after they are
		// recycled, before the UI images are released.
		System.gc();

		if(imgUi != null) {
			for(i = 0;i < imgUi.length;i++) {
				if(imgUi[i] != null) {
					imgUi[i].recycle();
					imgUi[i] = null;
				}
			}
			imgUi = null;
		}

		if(imgFace != null) {
			for(i = 0;i < imgFace.length;i++) {
				if(imgFace[i] != null) {
					imgFace[i].recycle();
					imgFace[i] = null;
				}
			}
			imgFace = null;
		}

		// 스킬 아이콘 해제
		if(imgSkillIcon != null) {
			for(i = 0;i < imgSkillIcon.length;i++) {
				if(imgSkillIcon[i] != null) {
					imgSkillIcon[i].recycle();
					imgSkillIcon[i] = null;
				}
			}
			imgSkillIcon = null;
		}

		if(imgArena != null) {
			for(i = 0;i < imgArena.length;i++) {
				imgArena[i] = null;
			}
			imgArena = null;
			System.gc();
		}

		// 스킬
		for(i = 0;i < 22;i++) {
			skill[i].destroy();
			skill[i] = null;
		}

		// shopImg entries are recycled but the array itself is kept.
		if(shopImg != null) {
			for(i = 0;i < shopImg.length;i++) {
				if(shopImg[i] != null) {
					shopImg[i].recycle();
					shopImg[i] = null;
				}
			}
		}

		if(effWisp != null) {
			for(i = 0;i < effWisp.length;i++) {
				if(effWisp[i] != null) {
					effWisp[i] = null;
				}
			}
			effWisp = null;
		}

		if(effLvup != null) {
			for(i = 0;i < effLvup.length;i++) {
				if(effLvup[i] != null) {
					effLvup[i] = null;
				}
			}
			effLvup = null;
		}

		System.gc();

		if(npcImg != null) {
			npcImg.recycle();
			npcImg = null;
		}

		if(charKTutorial != null) {
			charKTutorial = null;
		}
		
		// 보상
		if(rewardBox != null) {
			rewardBox = null;
		}

		if(imgOpenBox != null) {
			imgOpenBox = null;
		}

		// 막사용
		strBarrackHelp = null;
		
		// 연구소용
		strLaboratoryHelp = null;

		// 스킬연구용
		strSkillHelp = null;

		// 도감용
		strUnitTip = null;

		// 메인화면 BG
		imgMainBG.recycle();
		imgMainBG = null;

		if(imgEvent != null) {
			imgEvent = null;
		}

		if(curPotion != null) {
			curPotion = null;
		}

		if(curTotem != null) {
			curTotem = null;
		}

		if(curSpell != null) {
			curSpell = null;
		}

		if(antiq != null) {
			// Fixed bound of 24; antiq must have at least that many slots even when non-null.
			for(i = 0;i < 24;i++) {
				if(antiq[i] != null) {
					antiq[i].destroy();
					antiq[i] = null;
				}
			}
		}

		if(ditem != null) {
			// Fixed bound of 10; ditem must have at least that many slots.
			for(i = 0;i < 10;i++) {
				if(ditem[i] != null) {
					ditem[i].destroy();
					ditem[i] = null;
				}
			}
		}



		if(imgDungeonBG != null) {
			for(i = 0;i < imgDungeonBG.length;i++) {
				if(imgDungeonBG[i] != null) {
					imgDungeonBG[i] = null;
				}
			}
		}

		strDungeonHelp = null;

		strDungeonTitle = null;

		System.gc();

		MMain.printMemory();
	}
}
