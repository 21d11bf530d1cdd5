package la.xinghui.hailuo.entity.ui.alive;

import java.util.Iterator;
import java.util.List;

/**
 * A slide stamp on the client, ordered by ts. A stamp without pptId stands for the default
 * slide (the poster).
 */
public class PptStampEntity implements Comparable<PptStampEntity> {
    public String pptId;
    public String url;
    public long ts;

    public PptStampEntity() {
    }

    public PptStampEntity(RTCPPTStampView view) {
        this.pptId = view.pptId;
        this.url = view.url;
        this.ts = view.ts;
    }

    public boolean isDefaultPpt() {
        return pptId == null || pptId.length() == 0;
    }

    @Override
    public int compareTo(PptStampEntity o) {
        return Long.compare(ts, o.ts);
    }

    /**
     * Drops the stamps that come before stamp (earlier ts), keeping stamp and the later ones.
     */
    public static void deletePreStamps(List<PptStampEntity> stamps, PptStampEntity stamp) {
        if (stamps == null || stamp == null) {
            return;
        }
        Iterator<PptStampEntity> iterator = stamps.iterator();
        while (iterator.hasNext()) {
            PptStampEntity item = iterator.next();
            if (item != stamp && item.ts < stamp.ts) {
                iterator.remove();
            }
        }
    }
}
