package com.galtalix.libserver;

/**
 * Stand-in for the maker's server library; the server is never reached. Nothing in the game
 * creates an instance, so getInstance() gives null.
 */
public class AFServerLib {
	private static AFServerLib instance;

	public static AFServerLib getInstance() {
		return instance;
	}

	public void close() {
		instance = null;
	}
}
