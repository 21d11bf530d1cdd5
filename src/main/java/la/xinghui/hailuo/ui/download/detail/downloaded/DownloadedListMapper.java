/*
 * Casts each emitted value to a List of DownloadRecord, so that flatMapIterable in
 * DownloadedViewModel can emit the records one at a time; one shared instance is used.
 */
package la.xinghui.hailuo.ui.download.detail.downloaded;

import io.reactivex.functions.Function;

import java.util.List;

import la.xinghui.repository.entity.DownloadRecord;

public final class DownloadedListMapper implements Function<Object, List<DownloadRecord>> {
    public static final DownloadedListMapper INSTANCE = new DownloadedListMapper();

    private DownloadedListMapper() {
    }

    @Override
    final public List<DownloadRecord> apply(Object input) throws Exception {
        return (List<DownloadRecord>) input;
    }
}
