package com.agilengine.Base;

/**
 * Stand-in for the agilengine task: run once on a frame after its delay in ms.
 */
public abstract class Task {
	final int delay;
	long time;

	public Task(int delay) {
		this.delay = delay;
	}

	public abstract void run();
}
