package la.xinghui.hailuo.entity.share;

import java.io.Serializable;

/**
 * What to share and how, per channel. common is used for every channel without its own item.
 * snsType picks the channels offered.
 */
public class ShareConfigView implements Serializable {
    public static final int TYPE_LINK = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_IMAGE = 3;

    /**
     * One share: a link (actionURL), a text or an image (imageURL from the net, or imageDataUrl,
     * a local file when isLocal). path and userName address a mini program.
     */
    public static class ShareConfigItem implements Serializable {
        public int type = TYPE_LINK;
        public String title;
        public String shareText;
        public String imageURL;
        public String imageDataUrl;
        public boolean isLocal;
        public String actionURL;
        public String path;
        public String userName;
    }

    public int snsType;
    public ShareConfigItem common;
    public ShareConfigItem wechatSession;
    public ShareConfigItem wechatTimeline;
    public ShareConfigItem weibo;
    public ShareConfigItem qq;

    /**
     * Shares the local image file at path on every channel.
     */
    public static ShareConfigView createLocalImageShare(String path) {
        ShareConfigView view = new ShareConfigView();
        view.common = new ShareConfigItem();
        view.common.type = TYPE_IMAGE;
        view.common.imageDataUrl = path;
        view.common.isLocal = true;
        return view;
    }
}
