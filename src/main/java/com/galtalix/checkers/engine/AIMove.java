/*
 * Mutable record of one computed move: source and target grid cells, the side it is for, and extra
 * fields for a captured cell and a price. print writes all of these to the error log.
 */
package com.galtalix.checkers.engine;

import android.util.Log;

public class AIMove
{
	public int fromI;
	public int fromJ;
	public int toI;
	public int toJ;
	public int beetI;
	public int beetJ;
	public int price;
	public boolean forBlack;

	public int beetCell;
	public int oldCell;
	public int newCell;

	public AIMove(boolean forBlack)
	{
		this.forBlack = forBlack;
	}

	public void print()
	{
		Log.e("AIMOVE", "from[" + fromI + ";" + fromJ + "] to[" + toI + ";" + toJ + "] beet[" + beetI + ";" + beetJ + "] price=" + price);
	}
}
