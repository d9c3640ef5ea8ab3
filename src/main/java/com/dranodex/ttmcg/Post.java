/*
 * A mailbox entry holding a single reward of gems, gold, event stones or tickets. chkReward grants
 * the reward once, when the entry's row is tapped or when all rewards are claimed, inside a
 * three-day window measured from crtTime. It then marks the entry as state 1 and saves.
 */
package com.dranodex.ttmcg;

public class Post {
	
	String DEC;
	final int arRewardId[] = {44,33,54,55};
	int id,rewardType,rewardVal,crtTime,state,rectY; 
	
	public Post(int id,String dec, int reward,int val,int time,int st,int y) {
		this.id = id;
		DEC = dec;
		rewardType = reward;
		rewardVal = val;
		crtTime = time;
		state = st;
		rectY = y;
	}
	
	/**
	 * all=true claims regardless of y. Otherwise y must fall in the 100-pixel row starting at
	 * rectY.
	 */
	public	void	chkReward(float y, boolean all)
	{
		// State 1 means the reward was already claimed, and an expired entry grants nothing.
		if(getRemainTime()>0 && state !=1)
		{
			boolean chk=false;
			if(all)
				chk = true;
			else if(rectY<=y && y<=rectY+100)
				chk = true;
			if(chk)
			{
		 		switch(rewardType) { 
		 			case 0://jem  
		 				MMain.TOT_JEM += rewardVal;
		 				MCanvas.createReward((byte)1, MCanvas.midX, MCanvas.midY, rewardVal); 
		 				break;
		 			case 1://gold
		 				MMain.TOT_GOLD += rewardVal;
		 				MCanvas.createGoldReward((byte) 0, MCanvas.midX, MCanvas.midY, rewardVal/10, 10, 10 + rewardVal%10);
		 				break; 
		 			case 2://event stone 
		 				MMain.TOT_STONE += rewardVal;
		 				MCanvas.createReward((byte)5, MCanvas.midX, MCanvas.midY, rewardVal); 
		 				break; 
		 			case 3: //티켓
		 				MMain.TOT_TICKET+= rewardVal;
		 				MCanvas.createReward((byte)6, MCanvas.midX, MCanvas.midY, rewardVal);  
		 				break;
		 		}
		 		// Marking state 1 before saving blocks a second claim.
		 		state = 1;
		 		MCanvas.saveItemData(true);
		 		MyGame.updateDB2(4, id, null, 0, 0, 0,state);
			}
		}  
	}
	
	public	int	getRemainTime()
	{
		// The window is 3*24*60*60 = 259200 time units from crtTime.
		int remain = MMain.getRemainTime(3*24*60*60, crtTime, MMain.getCurTime());
		return remain;
	}
}
