package la.xinghui.hailuo.entity.ui.message;

/**
 * What the file host needs for one upload: the token, the key to store under and the url the
 * file will have.
 */
public class FileUploadToken {
    public String token;
    public String key;
    public String url;
}
