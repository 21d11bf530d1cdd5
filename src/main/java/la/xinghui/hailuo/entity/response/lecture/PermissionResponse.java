/*
 * Holds a permission flag that defaults to false, a card status and a card URL.
 */
package la.xinghui.hailuo.entity.response.lecture;

import la.xinghui.hailuo.entity.model.UserAccount;

public class PermissionResponse {
    public boolean hasPermission = false;
    public UserAccount.CardStatus cardStatus;
    public String cardUrl;
}
