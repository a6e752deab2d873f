package com.agilengine.Base;

import java.util.Random;

/**
 * Stand-in for the agilengine random helper.
 */
public class RND {
	private static final Random random = new Random();

	public static boolean getRandomBoolean() {
		return random.nextBoolean();
	}
}
