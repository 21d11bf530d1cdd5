/*
 * Plain holder of four public long fields describing a media playback span.
 */
package la.xinghui.hailuo.stats;

public class StatsMediaDuration {
    public long duration;
    public long end;
    public long played;
    public long start;

}
