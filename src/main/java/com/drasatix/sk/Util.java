package com.drasatix.sk;

import java.util.Random;

public class Util {
	/**
	 * Returns a value in 0..max-1. max must be positive, since Random.nextInt throws otherwise.
	 */
	public static int getRandomNumber(int max){
		
		Random r = new Random();
		r.setSeed(System.currentTimeMillis());
		int blah = (r.nextInt(100)+1);
		int[] place = new int[blah];
		for(int i = 0; i < blah; i++)
		{
			r.setSeed(System.currentTimeMillis());
			int scrap = r.nextInt(max);
			place[i] = scrap;
		}
		r.setSeed(System.currentTimeMillis());
		int getplace = r.nextInt(blah);
		return place[getplace];
	}
}
