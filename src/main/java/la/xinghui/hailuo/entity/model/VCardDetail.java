/*
 * A plain holder of business card text fields, with no checks, so any of them may be null.
 */
package la.xinghui.hailuo.entity.model;

/**
 * The text fields of a user's business card.
 */
public class VCardDetail {
    public String orgName;
    public String orgBranchName;
    public String department;
    public String subDepartment;
    public String pos;
    public String mobile;
    public String mobile2;
    public String telephone;
    public String email;
    public String address;
    public String fax;
    public String website;
    public String wechat;
    public String qq;
    public String text;
}
