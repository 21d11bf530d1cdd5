/*
 * Options for choosing images: the count, compression, editing, original-size selection and a size
 * limit.
 */
package la.xinghui.hailuo.service.jshandler.model;

public class ChooseImageOption {
    /**
     * 最大可以选择的图片数目
     */
    public int count;
    public boolean compressImage;
    public boolean allowsEditing;
    public boolean canSelectOriginal;
    public int adaptMaxSize;
}
