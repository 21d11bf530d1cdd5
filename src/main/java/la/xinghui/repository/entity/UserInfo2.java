/*
 * Extends UserDetail with name, nickname, alias, orgName, department and position fields, plus a
 * VIP flag. Besides plain accessors it has three read-only aliases, getUsername, getDepartmentName
 * and getSchoolName, which return name, department and orgName. nickname and alias have no
 * aliases.
 */
package la.xinghui.repository.entity;

/**
 * 本地存的用户信息（user_info 表），主键 userId。
 */
public class UserInfo2 extends UserDetail {

    private String name;
    private String nickname;
    private String alias;
    private String department;
    private String orgName;
    private String position;
    private String s;
    /**
     * Primitive boolean read with isVip, unlike ContactEntity, which uses getVip. An unset flag is
     * false.
     */
    private boolean vip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Example: after setName("x"), getUsername also returns "x", since both read the one name
     * field.
     */
    public String getUsername() {
        return name;
    }

    public String getDepartmentName() {
        return department;
    }

    public String getSchoolName() {
        return orgName;
    }
}
