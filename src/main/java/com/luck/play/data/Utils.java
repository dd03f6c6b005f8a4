/*
 * Stateless helpers that format elapsed and total times and map a 0 to 100 progress to and from
 * milliseconds.
 */
package com.luck.play.data;

/**
 * Time and progress conversions for the players.
 */
public class Utils {

	/**
	 * Milliseconds as "m:ss", or "h:mm:ss" when there are hours; 225000 gives "3:45".
	 */
	public String milliSecondsToTimer(long milliseconds) {
		long hours = milliseconds / (1000 * 60 * 60);
		long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		// The remainders drop whole hours and minutes, and fractions of a second are cut off, so
		// 5999 gives 0:05.
		long seconds = (milliseconds % (1000 * 60)) / 1000;
		String secondsText = seconds < 10 ? "0" + seconds : "" + seconds;
		if (hours > 0) {
			String minutesText = minutes < 10 ? "0" + minutes : "" + minutes;
			return hours + ":" + minutesText + ":" + secondsText;
		}
		return minutes + ":" + secondsText;
	}

	/**
	 * The share of total that current has reached, from 0 to 100.
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration) {
		if (totalDuration <= 0) {
			return 0;
		}
		// The long product cannot overflow, and the share rounds down: 30000 of 120000 gives 25.
		return (int) (currentDuration * 100 / totalDuration);
	}

	/**
	 * A progress of 0 to 100 as milliseconds of totalDuration.
	 */
	public int progressToTimer(int progress, int totalDuration) {
		// Widened to long so that progress times duration can't overflow int; 40 of 225000 gives
		// 90000.
		return (int) ((long) progress * totalDuration / 100);
	}
}
