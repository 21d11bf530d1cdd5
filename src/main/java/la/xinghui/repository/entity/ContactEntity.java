/*
 * Mutable bean for one contact row. ContactListRepository copies every field to and from a column
 * of the same name, stores vip as 1 or 0 and reads it back with false as the fallback.
 */
package la.xinghui.repository.entity;

/**
 * 通讯录里的联系人（contact 表），主键 userId。
 */
public class ContactEntity {

    private String userId;
    private String name;
    private String orgName;
    private String branchName;
    private String department;
    private String avatarUrl;
    private String s;
    /**
     * Primitive boolean, so a contact built without calling setVip is not VIP.
     */
    private boolean vip;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    /**
     * Named getVip rather than isVip. ContactListRepository.toValues calls it by this name, so a
     * rename must be made there too.
     */
    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
