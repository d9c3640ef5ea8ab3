/*
 * Decodes a coupon code string by fixed character positions, decides whether it can still be used
 * from its kind, stored usage flags and the current month and day, and records its use. A failed
 * check shows a popup explaining why.
 */
package com.dranodex.ttmcg;

import java.util.Calendar;

public class Coupon
{
	byte type;	
	byte id;
	int month;
	int day;
	int period;
	byte grade;
	String CODE;

	/**
	 * Each field is a letter offset from 'A' at positions 0, 2, 4, 8, 9 and 11, so the code needs
	 * at least 12 characters. For day and period, 'A' to 'Y' give 1 to 25; other characters are
	 * offset from 'L'.
	 */
	public Coupon(String c)
	{
		CODE = c;
		type = (byte) (CODE.charAt(0)-'A');
		id = (byte) (CODE.charAt(2)-'A');
		month = (byte) (CODE.charAt(4)-'A'+1);
		day = (CODE.charAt(8)-'A'+1<'Z'-'A'+1) ? CODE.charAt(8)-'A'+1 : (byte)(CODE.charAt(8)-'L');
		period = (CODE.charAt(9)-'A'+1<'Z'-'A'+1) ? CODE.charAt(9)-'A'+1 : (byte)(CODE.charAt(9)-'L');
		grade = (byte) (CODE.charAt(11)-'A');
	}

	/**
	 * Type 0 is limited by a use counter, while types 14 and 4 use per-id flags, with type 4 flags
	 * stored from index 20. Other types fail and show popup 22.
	 */
	public boolean chkUseable()
	{
		boolean isUseOk = false;
		if(type == 0)
		{
			if (MMain.USED_COUPON < MMain.USEABLE_COUPON)
				isUseOk = true;
		}
		else if(type == 14)
		{
			if (!Data.couponUsedData[id])
				isUseOk = true;
		}
		else if(type == 4)
		{
			if(!Data.couponUsedData[id+20])
				isUseOk = true;
		}

		if(isUseOk)
			isUseOk = chkPeroid();
		else
		{
			// for Correct PopUp display..
			if(type == 0)
				MCanvas.setPopup(14, 1);
			else
				MCanvas.setPopup(22, 1);
		}
		return isUseOk;
	}

	/**
	 * Compares today with the start month and day, treating a period that runs past day 30 as
	 * wrapping into the next month.
	 */
	public boolean chkPeroid()
	{
    boolean isUseOK = false;
		Calendar mCalendar = Calendar.getInstance();
		int M = mCalendar.get(Calendar.MONTH)+1;
		int D = mCalendar.get(Calendar.DATE);

		// 현달 < 시작달
		if(M < month)
			MCanvas.setPopup(20, 1);
		else if(M == month)	// 현달 = 시작달
		{
			if(D < day) // 현재시가 유효시간전
			{
				if(day+period > 30)	// 넘어갔따면 이때 날짜가 다음달 유효기간 안에 포함되는지 확인 
				{
					// For example, day 25 with period 10 sums to 35, so days 1 to 5 of the start
					// month pass.
					if(D <= (day+period)%30)
						isUseOK = true;
					else
						MCanvas.setPopup(21, 1);
				}
				else
					MCanvas.setPopup(20, 1);
			}
			else if(day <= D) // 현재시가 유효시간안
			{
				if(D <= day+period)
					isUseOK = true;
				else
					MCanvas.setPopup(21, 1);
			}
		}
		else if(month == M-1) // 현달 > 시작달
		{
			// 현재 시간이 다음달에 표시
			if((day+period)%30 <= D)
				isUseOK = true;
			else
				MCanvas.setPopup(21, 1);
		}

    MMain.LOG("SUCCESS ===========>"+month+"."+day+" ~ "+(day+period)+" / "+D);

		return isUseOK;
	}

	/**
	 * Type 4 is recorded only when id+20 fits in the array; type 0 increments the shared counter.
	 */
	public void setCouponReward()
	{
		if(type == 14)
			Data.couponUsedData[id] = true;
		else if(type == 4)
		{
			if(id < Data.couponUsedData.length-20)
				Data.couponUsedData[id+20] = true;
		}
		else if(type == 0)
			MMain.USED_COUPON++;
	}
}
