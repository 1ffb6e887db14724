/*
 * Decodes a packed score value in which each of eight intelligences owns one hex digit, the top
 * digit belonging to the first entry of INTEL_NAMES. Each public method unpacks the digits into an
 * eight-slot array, then walks scores from 5 down to 1. Results therefore come out strongest
 * first, and digits of 0 or above 5 are dropped. The methods differ only in returning all names,
 * the first name, the first id, or an id-to-name map.
 */
package com.dorvetra.common;

import android.util.SparseArray;

import java.util.ArrayList;

public class MultIntelUtil {

	/**
	 * Each mask selects the hex digit holding one intelligence's score, in the same order as
	 * INTEL_IDS and INTEL_NAMES.
	 */
	public static final int INTEL_FILL_ZIWORENSHI 		= 0xF0000000;
	public static final int INTEL_FILL_RENJIJIAOWANG 	= 0x0F000000;
	public static final int INTEL_FILL_SHENTIYUNDONG	= 0x00F00000;
	public static final int INTEL_FILL_YUYANNENGLI		= 0x000F0000;
	public static final int INTEL_FILL_SHUXUELUOJI		= 0x0000F000;
	public static final int INTEL_FILL_YINYUEZHINENG	= 0x00000F00;
	public static final int INTEL_FILL_YISHUKONGJIAN	= 0x000000F0;
	public static final int INTEL_FILL_ZIRANTANSUO		= 0x0000000F;

	public static final int INTEL_ID_ZIWORENSHI 	= 1;
	public static final int INTEL_ID_RENJIJIAOWANG 	= 2;
	public static final int INTEL_ID_SHENTIYUNDONG	= 3;
	public static final int INTEL_ID_YUYANNENGLI	= 4;
	public static final int INTEL_ID_SHUXUELUOJI	= 5;
	public static final int INTEL_ID_YINYUEZHINENG	= 6;
	public static final int INTEL_ID_YISHUKONGJIAN	= 7;
	public static final int INTEL_ID_ZIRANTANSUO	= 8;

	public static final String INTEL_NAME_ZIWORENSHI 	= "自我认知";
	public static final String INTEL_NAME_RENJIJIAOWANG 	= "人际交往";
	public static final String INTEL_NAME_SHENTIYUNDONG 	= "身体运动";
	public static final String INTEL_NAME_YUYANNENGLI 	= "语言能力";
	public static final String INTEL_NAME_SHUXUELUOJI 	= "数学逻辑";
	public static final String INTEL_NAME_YINYUEZHINENG 	= "音乐智能";
	public static final String INTEL_NAME_YISHUKONGJIAN 	= "艺术空间";
	public static final String INTEL_NAME_ZIRANTANSUO 	= "自然探索";

	public static final String[] INTEL_NAMES = new String[]{INTEL_NAME_ZIWORENSHI,INTEL_NAME_RENJIJIAOWANG,INTEL_NAME_SHENTIYUNDONG,INTEL_NAME_YUYANNENGLI,
		INTEL_NAME_SHUXUELUOJI,INTEL_NAME_YINYUEZHINENG,INTEL_NAME_YISHUKONGJIAN,INTEL_NAME_ZIRANTANSUO};

	public static final int[] INTEL_IDS = new int[]{INTEL_ID_ZIWORENSHI,INTEL_ID_RENJIJIAOWANG,INTEL_ID_SHENTIYUNDONG,INTEL_ID_YUYANNENGLI,INTEL_ID_SHUXUELUOJI,
														INTEL_ID_YINYUEZHINENG,INTEL_ID_YISHUKONGJIAN,INTEL_ID_ZIRANTANSUO};

	public static ArrayList<String> getIntelNames(long intel){
		ArrayList<String> intels = new ArrayList<String>(8);
		long root[] = new long[8];
		for(int i=0;i<8;i++){
			// Digit i, counted from the low end, lands in root[7-i], so index 0 pairs with the top
			// digit; for 0x30500000, root[0] is 3 and root[2] is 5.
			root[7-i] = (0x0F<<(i*4) & intel) >> (i*4);
		}

		// Ties keep array order; for 0x30500000 this yields the name at index 2 (score 5) before
		// the one at index 0 (score 3).
		for(int iScore = 5;iScore > 0 ;iScore--){
			for(int i = 0;i<8;i++){
				if(root[i] ==iScore){
					intels.add(INTEL_NAMES[i]);
				}
			}
		}
		return intels;
	}

	public static String getFirstIntelName(long intel){
		String firstIntel = null;
		// Zero or negative input, or no digit scored 1 to 5, leaves the result null.
		if(intel > 0){
			long root[] = new long[8];
			for(int i=0;i<8;i++){
				root[7-i] = (0x0F<<(i*4) & intel) >> (i*4);
			}
			
			for(int iScore = 5;iScore > 0 ;iScore--){
				for(int i = 0;i<8;i++){
					if(root[i] ==iScore){
						return INTEL_NAMES[i];
					}
				}
			}
		}
		return firstIntel;
	}
	
	public static int getFirstIntelId(long intel){
		if(intel > 0){
			long root[] = new long[8];
			for(int i=0;i<8;i++){
				root[7-i] = (0x0F<<(i*4) & intel) >> (i*4);
			}
			
			for(int iScore = 5;iScore > 0 ;iScore--){
				for(int i = 0;i<8;i++){
					if(root[i] ==iScore){
						return INTEL_IDS[i];
					}
				}
			}
		}
		// Ids run from 1 to 8, so 0 marks zero or negative input or no scored digit.
		return 0;
	}

	public static SparseArray<String> getIntels(long intel){
		SparseArray<String> intels = new SparseArray<String>();
		long root[] = new long[8];
		for(int i=0;i<8;i++){
			root[7-i] = (0x0F<<(i*4) & intel) >> (i*4);
		}
		
		for(int iScore = 5;iScore > 0 ;iScore--){
			for(int i = 0;i<8;i++){
				if(root[i] ==iScore){
					// SparseArray keeps keys sorted by id, so iterating by index does not keep
					// this loop's strongest-first order.
					intels.put(INTEL_IDS[i],INTEL_NAMES[i]);
				}
			}
		}
		return intels;
	}
}
