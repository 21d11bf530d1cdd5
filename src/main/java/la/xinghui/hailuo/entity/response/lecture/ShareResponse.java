/*
 * Plain holder for lecture sharing data: edit and end flags, code, start, name, brief, nickname
 * and image strings.
 */
package la.xinghui.hailuo.entity.response.lecture;

public class ShareResponse {
    public boolean canEdit = false;
    public boolean isEnd = false;
    public String code;
    public String start;
    public String name;
    public String brief;
    public String nickname;

    public String poster;
    public String avatar;
    public String qrCode;
}
