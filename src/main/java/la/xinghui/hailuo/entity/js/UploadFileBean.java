package la.xinghui.hailuo.entity.js;

import java.util.List;
import java.util.Map;

/**
 * An upload asked for by a web page: where to post (url, header), the form fields and the local
 * files.
 */
public class UploadFileBean {

    /**
     * A file part: the form field name (default "file"), the local path and the file name to send
     * (default the path).
     */
    public static class FileInfo {
        public String name;
        public String filePath;
        public String fileName;
    }

    public String url;
    public Map<String, String> header;
    public Map<String, String> formData;
    public List<FileInfo> files;
}
