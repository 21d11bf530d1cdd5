package la.xinghui.hailuo.entity.response.alive;

/**
 * A courseware pdf to download: its name, size in bytes and url.
 */
public class GetPdfDetailResponse {
    public String name;
    public long size;
    public String url;
}
