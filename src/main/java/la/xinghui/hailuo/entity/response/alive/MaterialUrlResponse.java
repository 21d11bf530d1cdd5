package la.xinghui.hailuo.entity.response.alive;

/**
 * The address (with instructions, text) for uploading courseware from a computer.
 */
public class MaterialUrlResponse {
    public String url;
    public String text;
}
