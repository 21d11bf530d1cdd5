package la.xinghui.hailuo.entity.model;

import java.io.Serializable;

/**
 * A place as province and city.
 */
public class Location implements Serializable {
    public String province;
    public String city;

    /**
     * "province city", or the one that is set; "" when neither is.
     */
    public String getLoaction() {
        StringBuilder sb = new StringBuilder();
        if (province != null && !province.isEmpty()) {
            sb.append(province);
        }
        if (city != null && !city.isEmpty() && !city.equals(province)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(city);
        }
        return sb.toString();
    }
}
