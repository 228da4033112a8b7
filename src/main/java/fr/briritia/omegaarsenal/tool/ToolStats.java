/*
 * Public static counters that the powers write and tests read back. Being volatile, each write is
 * visible to a reading thread. reset() zeroes all fourteen fields, so a test can call it before
 * triggering a power and then read only that power's results.
 */
package fr.briritia.omegaarsenal.tool;

/// Counters published by the tool powers, so tests can check what a power actually did.
public final class ToolStats {
	public static volatile int lastConduction;
	public static volatile int lastLeaves;
	public static volatile int lastHarvest;
	public static volatile int lastReplanted;
	public static volatile int lastArea;
	public static volatile int lastTill;
	public static volatile int lastChain;
	public static volatile int lastResonance;
	public static volatile int shatters;
	public static volatile int lastShatterHits;
	public static volatile int echoes;
	public static volatile int slashes;
	public static volatile int lastSlashHits;
	public static volatile double lastSlashRange;

	private ToolStats() {
	}

	/// Clears all counters.
	public static void reset() {
		lastConduction = 0;
		lastLeaves = 0;
		lastHarvest = 0;
		lastReplanted = 0;
		lastArea = 0;
		lastTill = 0;
		lastChain = 0;
		lastResonance = 0;
		shatters = 0;
		lastShatterHits = 0;
		echoes = 0;
		slashes = 0;
		lastSlashHits = 0;
		lastSlashRange = 0;
	}
}
