/*
 * Mutable bean for one home entry row. HomeEntryItemRepository maps entranceId, name and ts to
 * columns of the same name, and HomeEntryDao deletes rows by name.
 */
package la.xinghui.repository.entity;

/**
 * 首页入口（home_entry_item 表），主键 entranceId；ts 为入口最近一次更新时间。
 */
public class HomeEntryItem {

    private String entranceId;
    private String name;
    /**
     * Primitive long, so an item that was never given a timestamp holds 0.
     */
    private long ts;

    public String getEntranceId() {
        return entranceId;
    }

    public void setEntranceId(String entranceId) {
        this.entranceId = entranceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
