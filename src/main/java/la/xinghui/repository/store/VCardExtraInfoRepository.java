/*
 * Stores each user's card details as one row of vcard_extra_info, keyed by userId, with every
 * other field held in a TEXT column. COLUMNS drives the schema that createTableSql builds.
 * toValues and fromCursor spell out the same seventeen names one by one, so a column added in one
 * place must also be added in the other two. The overridden hooks hand the base repository the
 * table, the key column and both conversions.
 */
package la.xinghui.repository.store;

import android.content.ContentValues;
import android.database.Cursor;

import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.entity.VCardDetailSource;

/**
 * 名片详情表 vcard_extra_info。
 */
public class VCardExtraInfoRepository extends AbstractRepository<VCardDetailSource, String> {

    private static final String TABLE = "vcard_extra_info";
    /**
     * Every column except the key, in schema order. The key is left out because createTableSql
     * writes it first, with PRIMARY KEY.
     */
    private static final String[] COLUMNS = {"orgName", "orgBranchName", "department", "subDepartment", "pos",
            "mobile", "mobile2", "telephone", "address", "email", "fax", "qq", "website", "wechat", "text", "orgColor", "orgLogo"};

    @Override
    protected String tableName() {
        return TABLE;
    }

    @Override
    protected String keyColumn() {
        return "userId";
    }

    @Override
    protected String createTableSql() {
        // The loop yields "CREATE TABLE IF NOT EXISTS vcard_extra_info (userId TEXT PRIMARY KEY,
        // orgName TEXT, orgBranchName TEXT, ..., orgLogo TEXT)", eighteen columns in all. IF NOT
        // EXISTS leaves an existing table as it is.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + " (userId TEXT PRIMARY KEY");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        return sql.append(")").toString();
    }

    @Override
    protected String keyOf(VCardDetailSource entity) {
        return entity.getUserId();
    }

    @Override
    protected ContentValues toValues(VCardDetailSource e) {
        ContentValues v = new ContentValues();
        // The row's key comes from the entity itself, the same value that keyOf returns.
        v.put("userId", e.getUserId());
        v.put("orgName", e.getOrgName());
        v.put("orgBranchName", e.getOrgBranchName());
        v.put("department", e.getDepartment());
        v.put("subDepartment", e.getSubDepartment());
        v.put("pos", e.getPos());
        v.put("mobile", e.getMobile());
        v.put("mobile2", e.getMobile2());
        v.put("telephone", e.getTelephone());
        v.put("address", e.getAddress());
        v.put("email", e.getEmail());
        v.put("fax", e.getFax());
        v.put("qq", e.getQq());
        v.put("website", e.getWebsite());
        v.put("wechat", e.getWechat());
        v.put("text", e.getText());
        v.put("orgColor", e.getOrgColor());
        v.put("orgLogo", e.getOrgLogo());
        return v;
    }

    @Override
    protected VCardDetailSource fromCursor(Cursor c) {
        VCardDetailSource e = new VCardDetailSource();
        // Each field is read by column name, so the physical order of the table's columns does not
        // matter here.
        e.setUserId(getString(c, "userId"));
        e.setOrgName(getString(c, "orgName"));
        e.setOrgBranchName(getString(c, "orgBranchName"));
        e.setDepartment(getString(c, "department"));
        e.setSubDepartment(getString(c, "subDepartment"));
        e.setPos(getString(c, "pos"));
        e.setMobile(getString(c, "mobile"));
        e.setMobile2(getString(c, "mobile2"));
        e.setTelephone(getString(c, "telephone"));
        e.setAddress(getString(c, "address"));
        e.setEmail(getString(c, "email"));
        e.setFax(getString(c, "fax"));
        e.setQq(getString(c, "qq"));
        e.setWebsite(getString(c, "website"));
        e.setWechat(getString(c, "wechat"));
        e.setText(getString(c, "text"));
        e.setOrgColor(getString(c, "orgColor"));
        e.setOrgLogo(getString(c, "orgLogo"));
        return e;
    }
}
