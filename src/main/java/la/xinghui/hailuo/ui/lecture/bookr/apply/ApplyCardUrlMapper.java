/*
 * Adds an uploaded AVFile's URL to the given map under cardUrl and returns that same map, so later
 * stages see the entry.
 */
package la.xinghui.hailuo.ui.lecture.bookr.apply;

import com.avos.avoscloud.AVFile;

import io.reactivex.functions.Function;

import java.util.Map;

public final class ApplyCardUrlMapper implements Function {
    public final Map map;

    public ApplyCardUrlMapper(Map map) {
        this.map = map;
    }

    @Override
    public final Object apply(Object file) throws Exception {
        String cardUrl = ((AVFile) file).getUrl();
        map.put("cardUrl", cardUrl);
        return map;
    }
}
