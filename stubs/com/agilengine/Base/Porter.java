package com.agilengine.Base;

/**
 * Stand-in for the agilengine screen scaling: pictures are drawn at their own size here.
 */
public class Porter {
	public static float SCALE_X = 1f;
}
