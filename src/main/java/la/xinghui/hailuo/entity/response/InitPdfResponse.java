/*
 * Plain holder for a string code, an int valid field and a URL string.
 */
package la.xinghui.hailuo.entity.response;

public class InitPdfResponse {
    public String code;
    public int valid;
    public String url;
}
