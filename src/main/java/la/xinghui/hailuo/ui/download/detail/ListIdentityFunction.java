package la.xinghui.hailuo.ui.download.detail;

import io.reactivex.functions.Function;

import java.util.List;

import la.xinghui.repository.entity.DownloadRecord;

/**
 * Passes an emitted list through unchanged so it can be flattened into its records.
 */
public final class ListIdentityFunction implements Function<List<DownloadRecord>, List<DownloadRecord>> {
    /**
     * Stateless, so one shared instance serves every use. apply hands back the same list object,
     * never a copy.
     */
    public static final ListIdentityFunction INSTANCE = new ListIdentityFunction();

    private ListIdentityFunction() {}

    @Override
    public final List<DownloadRecord> apply(List<DownloadRecord> recordList) throws Exception {
        return recordList;
    }
}
