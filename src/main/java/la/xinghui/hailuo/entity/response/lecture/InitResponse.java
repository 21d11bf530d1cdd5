/*
 * Plain holder for a PDF id, a code, an int valid field and a URL.
 */
package la.xinghui.hailuo.entity.response.lecture;

public class InitResponse {
    public String pdfId;
    public String code;
    public int valid;
    public String url;
}
