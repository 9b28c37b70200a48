/*
 * Returns a number from 0 to max - 1 by filling 1 to 100 draws and returning one chosen at random;
 * max must be positive.
 */
package com.drasatix.sk;

import java.util.Random;

public class Util {
	public static int getRandomNumber(int max){
		
		Random r = new Random();
		r.setSeed(System.currentTimeMillis());
		int count = (r.nextInt(100)+1);
		int[] draws = new int[count];
		for(int i = 0; i < count; i++)
		{
			r.setSeed(System.currentTimeMillis());
			draws[i] = r.nextInt(max);
		}
		r.setSeed(System.currentTimeMillis());
		int slot = r.nextInt(count);
		return draws[slot];
	}
}
