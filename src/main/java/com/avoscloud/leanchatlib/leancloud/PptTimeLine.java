/*
 * A small value type that serves as a hash key by page and as a sort key by time.
 */
package com.avoscloud.leanchatlib.leancloud;

/**
 * 语音消息中 PPT 翻页的时间点：ts 秒时翻到 pId 那一页。
 * 同一页视为相等（equals 只比较 pId），排序按 ts。
 */
public class PptTimeLine implements Comparable<PptTimeLine> {
    public String pId;
    public float ts;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PptTimeLine)) {
            return false;
        }
        PptTimeLine that = (PptTimeLine) o;
        // Two points for the same page are equal even at different times, e.g. p1 at 3.0 and p1 at
        // 8.5, so a HashSet keeps one per page while sorting still orders by ts.
        return pId != null ? pId.equals(that.pId) : that.pId == null;
    }

    @Override
    public int hashCode() {
        return pId != null ? pId.hashCode() : 0;
    }

    @Override
    public int compareTo(PptTimeLine o) {
        return Float.compare(ts, o.ts);
    }
}
