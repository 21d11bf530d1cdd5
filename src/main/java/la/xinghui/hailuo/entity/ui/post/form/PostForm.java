package la.xinghui.hailuo.entity.ui.post.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.post.AtMember;
import okhttp3.MultipartBody;

/**
 * A new post, comment or reply as sent in a multipart form. imgFiles are local paths that are
 * added as file parts by the caller.
 */
public class PostForm implements Serializable {
    public String type;
    public String refKey;
    public String postId;
    public String commentId;
    public String replyId;
    public String content;
    public boolean isAnonymous;
    public String link;
    public String linkTitle;
    public List<String> atUsers = new ArrayList<>();
    public List<String> imgFiles = new ArrayList<>();

    /**
     * Keeps the ids of the mentioned members.
     */
    public void buildAtUsers(List<AtMember> members) {
        atUsers = new ArrayList<>();
        if (members != null) {
            for (AtMember member : members) {
                atUsers.add(member.userId);
            }
        }
    }

    /**
     * Adds the set text fields as form parts.
     */
    public void addFormParts(MultipartBody.Builder builder) {
        addPart(builder, "type", type);
        addPart(builder, "refKey", refKey);
        addPart(builder, "postId", postId);
        addPart(builder, "commentId", commentId);
        addPart(builder, "replyId", replyId);
        addPart(builder, "content", content);
        addPart(builder, "isAnonymous", String.valueOf(isAnonymous));
        addPart(builder, "link", link);
        addPart(builder, "linkTitle", linkTitle);
        if (atUsers != null) {
            for (String userId : atUsers) {
                addPart(builder, "atUsers", userId);
            }
        }
    }

    private static void addPart(MultipartBody.Builder builder, String name, String value) {
        if (value != null) {
            builder.addFormDataPart(name, value);
        }
    }
}
