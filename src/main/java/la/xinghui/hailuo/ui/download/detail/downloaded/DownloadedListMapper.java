package la.xinghui.hailuo.ui.download.detail.downloaded;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Passes its input through unchanged, cast to List. It holds no state, so one shared instance is
 * used.
 */
public final class DownloadedListMapper implements Function {
    public static final DownloadedListMapper INSTANCE = new DownloadedListMapper();

    private DownloadedListMapper() {
    }

    @Override
    final public Object apply(Object input) throws Exception {
        return (List) input;
    }
}
