package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.Contact;

/**
 * A page of the phone's address book matched against users.
 */
public class ListContactsResponse extends PageResponse<Contact> {
}
