/*
 * Stateless conversions between milliseconds, clock labels and a 0 to 100 progress. The methods
 * keep no fields, so one instance can serve every call.
 */
package com.mibetor.ksitigarbha;

/**
 * Time and progress conversions for the player's labels and seek bar.
 */
public class Utilities {

    /**
     * Formats a time as m:ss, or h:mm:ss when there are hours, e.g. 65000 gives 1:05.
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        // Taking the remainder of whole minutes first keeps seconds in 0 to 59, e.g. 3665000 gives
        // 5.
        long seconds = (milliseconds % (1000 * 60)) / 1000;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * The played part of the track from 0 to 100, the SeekBar's default range.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // The division happens in double before scaling, so 13000 of 65000 gives 20 rather than 0.
        // A total of 0 gives NaN or infinity, which the cast turns into 0 or Integer.MAX_VALUE.
        return (int) ((double) currentDuration / totalDuration * 100);
    }

    /**
     * The position in milliseconds that a progress of 0 to 100 stands for.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // The long cast stops the product from overflowing int. For example, 100 * 36000000 is
        // 3600000000, past 2147483647, and dividing by 100 gives back 36000000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
