/*
 * Plain holder for a material's id, its lecture id, type, content and sent flag.
 */
package la.xinghui.hailuo.entity.model;

public class MaterialView {
    public String materialId;
    public String lectureId;
    public int type;
    public String content;
    public boolean isSent;

}
