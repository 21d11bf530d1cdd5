/*
 * Mutable bean of per-user card details: orgName and orgBranchName, department and subDepartment,
 * pos, mobile and mobile2, telephone, address, email, fax, qq, website, wechat, text, orgColor and
 * orgLogo. Every field is a String with a plain getter and setter, and there are no derived
 * values, checks or fallbacks.
 */
package la.xinghui.repository.entity;

/**
 * 名片详情（vcard_extra_info 表），主键 userId。
 */
public class VCardDetailSource {

    /**
     * userId is only a field here. Nothing in the bean ties it to the other values or keeps it
     * from being null.
     */
    private String userId;
    private String orgName;
    private String orgBranchName;
    private String department;
    private String subDepartment;
    private String pos;
    /**
     * Phone-like fields such as mobile, mobile2, telephone and fax are Strings, so formatting,
     * leading zeros and a plus sign are kept exactly as given. Nothing here checks them.
     */
    private String mobile;
    private String mobile2;
    private String telephone;
    private String address;
    private String email;
    private String fax;
    private String qq;
    private String website;
    private String wechat;
    private String text;
    /**
     * orgColor and orgLogo are opaque Strings; this class does not parse or check them.
     */
    private String orgColor;
    private String orgLogo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgBranchName() {
        return orgBranchName;
    }

    public void setOrgBranchName(String orgBranchName) {
        this.orgBranchName = orgBranchName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSubDepartment() {
        return subDepartment;
    }

    public void setSubDepartment(String subDepartment) {
        this.subDepartment = subDepartment;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOrgColor() {
        return orgColor;
    }

    public void setOrgColor(String orgColor) {
        this.orgColor = orgColor;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }
}
