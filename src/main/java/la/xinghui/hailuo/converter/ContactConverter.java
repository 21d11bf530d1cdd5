/*
 * Converts contact data between API objects, local table rows and SortFriend address-book items.
 * Each SortFriend gets a letter from the first character of its sort key, which is s upper-cased
 * or, failing that, the name; anything outside A to Z gets #. getComparator orders by letter with
 * # last, then by the full key. Full lists are sorted when converted, while incremental lists stay
 * unsorted and are applied to a cached list by mergeFriends.
 */
package la.xinghui.hailuo.converter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.repository.entity.ContactEntity;
import la.xinghui.repository.entity.UserInfo2;

/**
 * 联系人数据在接口对象、本地表和通讯录列表项之间的转换。
 * 列表项按 s(服务端给的姓名拼音)首字母分组，非字母的归到 "#"，排在最后。
 */
public class ContactConverter {

    /** 本地联系人表 -> 通讯录列表项 */
    public List<SortFriend> toSortFriends(List<ContactEntity> entities) {
        // Each row goes through UserFriend, so stored and fresh contacts get their letter the same
        // way.
        List<SortFriend> result = new ArrayList<>();
        for (ContactEntity entity : entities) {
            result.add(toSortFriend(fromContactEntity(entity)));
        }
        result.sort(getComparator());
        return result;
    }

    /**
     * 接口返回的好友 -> 通讯录列表项
     *
     * @param skipDeleted 为 true 时丢掉已删除的好友(全量列表)；增量列表保留，供 mergeFriends 移除
     */
    public List<SortFriend> convertFriends(List<UserFriend> friends, boolean skipDeleted) {
        List<SortFriend> result = new ArrayList<>();
        if (friends == null) {
            return result;
        }
        for (UserFriend friend : friends) {
            // Null entries are always dropped; deleted ones only when skipDeleted is true.
            if (friend == null || (skipDeleted && friend.deleted)) {
                continue;
            }
            result.add(toSortFriend(friend));
        }
        if (skipDeleted) {
            result.sort(getComparator());
        }
        return result;
    }

    /**
     * 把增量 changes 并入 cached：已删除的移除，其余按 userId 替换或新增。
     */
    public void mergeFriends(List<SortFriend> cached, List<SortFriend> changes) {
        if (cached == null || changes == null) {
            return;
        }
        // Every cached entry with the change's userId is removed, then the change is appended
        // unless it is deleted. For example, cached [u1, u2] with changes [u2 deleted, u3] becomes
        // [u1, u3]. Appended entries land at the end, so callers re-sort with getComparator.
        for (SortFriend change : changes) {
            UserFriend friend = change.getContact();
            Iterator<SortFriend> it = cached.iterator();
            while (it.hasNext()) {
                UserFriend old = it.next().getContact();
                // Cached entries with a null userId never match, so they are never removed here.
                if (old != null && old.userId != null && old.userId.equals(friend.userId)) {
                    it.remove();
                }
            }
            if (!friend.deleted) {
                cached.add(change);
            }
        }
    }

    public Comparator<SortFriend> getComparator() {
        return (a, b) -> {
            String la = a.getSortLetters();
            String lb = b.getSortLetters();
            boolean aOther = "#".equals(la);
            boolean bOther = "#".equals(lb);
            // Puts # after every letter regardless of character code, so Z sorts before #.
            if (aOther != bOther) {
                return aOther ? 1 : -1;
            }
            int byLetter = la.compareTo(lb);
            if (byLetter != 0) {
                return byLetter;
            }
            // With the same letter, full sort keys decide, so LI comes before LIU.
            return sortKey(a.getContact()).compareTo(sortKey(b.getContact()));
        };
    }

    /** 接口返回的好友 -> 本地联系人表，已删除的不写 */
    public List<ContactEntity> toContactEntities(List<UserFriend> friends) {
        // Nulls and deleted friends are left out, so the result can be shorter than the input.
        List<ContactEntity> result = new ArrayList<>();
        if (friends == null) {
            return result;
        }
        for (UserFriend friend : friends) {
            if (friend != null && !friend.deleted) {
                result.add(toContactEntity(friend));
            }
        }
        return result;
    }

    /**
     * Also receives UserFriend objects from toContactEntities; org and branch keep only their
     * value and the avatar only its URL, and each is null when absent.
     */
    public ContactEntity toContactEntity(UserSummary user) {
        ContactEntity entity = new ContactEntity();
        entity.setUserId(user.userId);
        entity.setName(user.name);
        entity.setOrgName(user.org == null ? null : user.org.value);
        entity.setBranchName(user.branch == null ? null : user.branch.value);
        entity.setDepartment(user.department);
        entity.setAvatarUrl(user.avatar == null ? null : user.avatar.fileUrl);
        entity.setS(user.s);
        entity.setVip(user.vip);
        return entity;
    }

    public UserInfo2 toUserInfo(UserProfile profile) {
        UserInfo2 userInfo = new UserInfo2();
        userInfo.setUserId(profile.userId);
        userInfo.setName(profile.name);
        // The profile's own nickname wins and the privacy view's nickname is the fallback; branch
        // is not copied.
        if (profile.nickname != null) {
            userInfo.setNickname(profile.nickname);
        } else if (profile.privacyView != null) {
            userInfo.setNickname(profile.privacyView.nickname);
        }
        userInfo.setDepartment(profile.department);
        userInfo.setS(profile.s);
        userInfo.setVip(profile.vip);
        if (profile.org != null) {
            userInfo.setOrgName(profile.org.value);
        }
        if (profile.avatar != null) {
            userInfo.setAvatar(profile.avatar.fileUrl);
        }
        return userInfo;
    }

    /** 本地用户信息 -> 列表里显示的用户(点赞列表等)，userInfo 为空时返回 null */
    public UserSummary toUserSummary(UserInfo2 userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserSummary summary = new UserSummary();
        summary.userId = userInfo.getUserId();
        summary.name = userInfo.getName();
        summary.nickname = userInfo.getNickname();
        summary.department = userInfo.getDepartment();
        summary.s = userInfo.getS();
        summary.vip = userInfo.isVip();
        if (userInfo.getOrgName() != null) {
            // Only the org name is stored, so the rebuilt Tuple gets null as its first argument.
            summary.org = new Tuple(null, userInfo.getOrgName());
        }
        if (userInfo.getAvatar() != null) {
            summary.avatar = new QNFile(userInfo.getAvatar());
        }
        return summary;
    }

    /**
     * Rebuilds a UserFriend from a stored row; fields the row does not hold, such as deleted, keep
     * their defaults.
     */
    private UserFriend fromContactEntity(ContactEntity entity) {
        UserFriend friend = new UserFriend();
        friend.userId = entity.getUserId();
        friend.name = entity.getName();
        if (entity.getOrgName() != null) {
            friend.org = new Tuple(null, entity.getOrgName());
        }
        if (entity.getBranchName() != null) {
            friend.branch = new Tuple(null, entity.getBranchName());
        }
        friend.department = entity.getDepartment();
        if (entity.getAvatarUrl() != null) {
            friend.avatar = new QNFile(entity.getAvatarUrl());
        }
        friend.s = entity.getS();
        friend.vip = entity.getVip();
        return friend;
    }

    private SortFriend toSortFriend(UserFriend friend) {
        return new SortFriend(friend, sortLetterOf(sortKey(friend)));
    }

    private static String sortKey(UserFriend friend) {
        if (friend == null) {
            return "";
        }
        if (friend.s != null && !friend.s.isEmpty()) {
            // Locale.ROOT keeps upper-casing the same under every device locale.
            return friend.s.toUpperCase(Locale.ROOT);
        }
        // Falls back to the name when s is null or empty; a missing name gives an empty key, whose
        // letter is #.
        return friend.name == null ? "" : friend.name.toUpperCase(Locale.ROOT);
    }

    private static String sortLetterOf(String key) {
        if (!key.isEmpty()) {
            char first = key.charAt(0);
            // Only ASCII A to Z count as letters: key WANG gives W, while a name starting with a
            // Chinese character gives #.
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }
}
