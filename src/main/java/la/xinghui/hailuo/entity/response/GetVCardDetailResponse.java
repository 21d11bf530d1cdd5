/*
 * Compares a locally stored business card with fresh server data, and converts stored database
 * records into card and user models. compareLocalWithServerData calls compareItem once per card
 * field. Each call treats blank strings as absent and appends a CardUpdatedDiffItem when the two
 * sides differ. The resulting list and a hasChanged flag are written onto the server response. An
 * incomplete local record only sets needShow. convertToVcardDetail and convertToUserSummary copy
 * fields one by one from VCardDetailSource and ContactEntity.
 */
package la.xinghui.hailuo.entity.response;

import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.ui.CardUpdatedDiffItem;
import la.xinghui.repository.entity.ContactEntity;
import la.xinghui.repository.entity.VCardDetailSource;

public class GetVCardDetailResponse {

    /**
     * Matches strings made only of whitespace, including the empty string, because String.matches
     * must match the whole string.
     */
    public static final String BLANK_STRING_REG = "\\s*";
    /**
     * Placeholder written into a diff item on whichever side has no value.
     */
    public static final String NOTHING_STRING_DISPLAY = "无";

    public VCardDetail cardDetail;
    public UserSummary userSummary;
    /**
     * Set by compareLocalWithServerData to true when at least one diff item was produced; left
     * untouched when the local record is incomplete.
     */
    public boolean hasChanged;

    /**
     * 名片页面是否需要显示
     */
    public boolean needShow;
    public String orgLogo;
    public String orgColor;
    /**
     * Per-field differences between local and server cards, assigned only after a complete local
     * record was compared.
     */
    public List<CardUpdatedDiffItem> diffItems;

    /**
     * Appends at most one diff item for a single field. Local " " with server null adds nothing.
     * Local null with server "A" gives old placeholder and new "A". Local "A" with server "B"
     * gives old "A" and new "B". Local "A" with server "  " gives old "A" and new placeholder.
     * Equal non-blank values add nothing, and the check is exact, so case or inner spacing changes
     * count as differences.
     */
    private static void compareItem(List<CardUpdatedDiffItem> list, String local, String server, String label) {
        CardUpdatedDiffItem item = null;
        if (local != null && local.matches(BLANK_STRING_REG)) {
            //本地是空字符串,将所有全空字符串的设置为null
            local = null;
        }

        // Same normalisation on the server side, so a whitespace-only server value never counts as
        // a change.
        if (server != null && server.matches(BLANK_STRING_REG)) {
            server = null;
        }
        if (local == null) {
            if (server != null) {
                //本地为空, 服务器不为空, 本地显示
                item = new CardUpdatedDiffItem();
                item.itemLabel = label;
                item.oldVal = NOTHING_STRING_DISPLAY;
                item.newVal = server;

            }
        } else if (!local.equals(server)) {
            //本地不为空, 服务器数据不一样, , 本地显示
            item = new CardUpdatedDiffItem();
            item.itemLabel = label;
            item.oldVal = local;
            if (server == null) {
                item.newVal = NOTHING_STRING_DISPLAY;
            } else {
                item.newVal = server;
            }

        }
        if (item != null) {
            list.add(item);
        }
    }

    /**
     * Fills diffItems and hasChanged on serverData by comparing it with localRecord, or sets
     * needShow when there is nothing complete to compare against. Labels come from the app's
     * string resources, so App.instance must be initialised. When a local record exists,
     * serverData.cardDetail and serverData.userSummary.org must be non-null because they are
     * dereferenced.
     */
    public static void compareLocalWithServerData(GetVCardDetailResponse localRecord, GetVCardDetailResponse serverData) {

        // A null record, or one missing either part, sets needShow to true; diffItems and
        // hasChanged keep whatever values serverData already had.
        if (localRecord == null || localRecord.cardDetail == null || localRecord.userSummary == null) {
            serverData.needShow = true;
        } else {
            //进行数据对比

            List<CardUpdatedDiffItem> diffItems = new ArrayList<>();

            compareItem(diffItems, localRecord.cardDetail.subDepartment, serverData.cardDetail.subDepartment,
                    App.instance.getResources().getString(R.string.sub_department_diff));
            compareItem(diffItems, localRecord.cardDetail.mobile, serverData.cardDetail.mobile,
                    App.instance.getResources().getString(R.string.mobile_diff_label));

            // The server side of organisation name and department is read from userSummary rather
            // than cardDetail, while the local side still reads cardDetail.
            compareItem(diffItems, localRecord.cardDetail.orgName, serverData.userSummary.org.value,
                    App.instance.getResources().getString(R.string.org_name_diff_label));
            compareItem(diffItems, localRecord.cardDetail.department, serverData.userSummary.department,
                    App.instance.getResources().getString(R.string.department_name_diff_label));
            compareItem(diffItems, localRecord.cardDetail.pos, serverData.cardDetail.pos,
                    App.instance.getResources().getString(R.string.pos_name_diff_label));
            compareItem(diffItems, localRecord.cardDetail.email, serverData.cardDetail.email,
                    App.instance.getResources().getString(R.string.email_name_diff_label));
            compareItem(diffItems, localRecord.cardDetail.address, serverData.cardDetail.address,
                    App.instance.getResources().getString(R.string.addr_diff_label));
            compareItem(diffItems, localRecord.cardDetail.telephone, serverData.cardDetail.telephone,
                    App.instance.getResources().getString(R.string.tel_diff_label));
            compareItem(diffItems, localRecord.cardDetail.mobile2, serverData.cardDetail.mobile2,
                    App.instance.getResources().getString(R.string.tel_diff_label));
            compareItem(diffItems, localRecord.cardDetail.fax, serverData.cardDetail.fax,
                    App.instance.getResources().getString(R.string.fax_diff_label));
            compareItem(diffItems, localRecord.cardDetail.website, serverData.cardDetail.website,
                    App.instance.getResources().getString(R.string.website_diff_label));
            compareItem(diffItems, localRecord.cardDetail.wechat, serverData.cardDetail.wechat,
                    App.instance.getResources().getString(R.string.wechat_diff_label));
            compareItem(diffItems, localRecord.cardDetail.qq, serverData.cardDetail.qq,
                    App.instance.getResources().getString(R.string.qq_diff_label));
            // Assigned even when empty, so after a complete comparison callers can iterate
            // diffItems without a null check, and hasChanged is false exactly when the list is
            // empty.
            serverData.diffItems = diffItems;
            serverData.hasChanged = !diffItems.isEmpty();


        }

    }

    /**
     * Copies the card fields listed below one to one from the stored source; returns null when the
     * source is null, so callers must handle a missing card.
     */
    public static VCardDetail convertToVcardDetail(VCardDetailSource vCardDetailSource) {
        VCardDetail vCardDetail = null;
        if (vCardDetailSource != null) {
            vCardDetail = new VCardDetail();
            vCardDetail.orgName = vCardDetailSource.getOrgName();
            vCardDetail.orgBranchName = vCardDetailSource.getOrgBranchName();
            vCardDetail.department = vCardDetailSource.getDepartment();
            vCardDetail.mobile = vCardDetailSource.getMobile();
            vCardDetail.telephone = vCardDetailSource.getTelephone();
            vCardDetail.mobile2 = vCardDetailSource.getMobile2();
            vCardDetail.address = vCardDetailSource.getAddress();
            vCardDetail.email = vCardDetailSource.getEmail();
            vCardDetail.fax = vCardDetailSource.getFax();
            vCardDetail.pos = vCardDetailSource.getPos();
            vCardDetail.qq = vCardDetailSource.getQq();
            vCardDetail.website = vCardDetailSource.getWebsite();
            vCardDetail.wechat = vCardDetailSource.getWechat();
            vCardDetail.subDepartment = vCardDetailSource.getSubDepartment();
            vCardDetail.text = vCardDetailSource.getText();
        }
        return vCardDetail;
    }

    /**
     * Builds a UserSummary from a contact record, wrapping org and branch names in new Tuple
     * objects and the avatar URL in a new QNFile; only the value part of each Tuple is filled.
     * contactEntity must be non-null because it is dereferenced immediately.
     */
    public static UserSummary convertToUserSummary(ContactEntity contactEntity) {
        UserSummary userSummary = new UserSummary();
        userSummary.userId = (contactEntity).getUserId();
        userSummary.name = (contactEntity).getName();
        userSummary.org = new Tuple<>();
        userSummary.org.value = contactEntity.getOrgName();
        userSummary.avatar = new QNFile();
        userSummary.avatar.fileUrl = contactEntity.getAvatarUrl();
        userSummary.branch = new Tuple<>();
        userSummary.branch.value = contactEntity.getBranchName();
        userSummary.department = contactEntity.getDepartment();
        userSummary.branch = new Tuple<>();
        userSummary.branch.value = contactEntity.getBranchName();
        userSummary.s = contactEntity.getS();
        userSummary.vip = contactEntity.getVip();
        return userSummary;
    }


}
