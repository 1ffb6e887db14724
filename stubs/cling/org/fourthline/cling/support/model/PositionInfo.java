// Stand-in for Cling support (org.fourthline.cling.support.model) PositionInfo: a renderer's play
// position and track length as "H:MM:SS" texts.
package org.fourthline.cling.support.model;

public class PositionInfo {
    private final String trackDuration;
    private final String relTime;

    public PositionInfo(String trackDuration, String relTime) {
        this.trackDuration = trackDuration;
        this.relTime = relTime;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getRelTime() {
        return relTime;
    }

    public int getElapsedPercent() {
        long total = seconds(trackDuration);
        return total <= 0 ? 0 : (int) (seconds(relTime) * 100 / total);
    }

    /**
     * A fraction like 0:01:02.500 throws here; Cling drops it.
     */
    private static long seconds(String time) {
        long result = 0;
        for (String part : time.split(":")) {
            result = result * 60 + Long.parseLong(part.trim());
        }
        return result;
    }

    @Override
    public String toString() {
        return relTime + "/" + trackDuration;
    }
}
