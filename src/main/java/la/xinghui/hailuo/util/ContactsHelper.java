/*
 * Hands a person's name and business-card fields to the system contacts app through an insert
 * intent; the user then confirms or edits there. The two public entry points differ only in intent
 * action and MIME type. Both share fill, which copies the fields into the extras, and start, which
 * launches the intent.
 */
package la.xinghui.hailuo.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.VCardDetail;

/**
 * 把名片存进系统通讯录：新建联系人或添加到已有联系人，由系统通讯录界面完成
 */
public class ContactsHelper {

    /**
     * Insert action with the raw-contact type opens the contacts app's screen for creating a new
     * contact.
     */
    public static void createNewContact(Context context, UserSummary user, VCardDetail card) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        fill(intent, user, card);
        start(context, intent);
    }

    /**
     * ACTION_INSERT_OR_EDIT with the contact item type lets the user choose an existing contact to
     * merge into, or create one.
     */
    public static void addToExistingContact(Context context, UserSummary user, VCardDetail card) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        fill(intent, user, card);
        start(context, intent);
    }

    /**
     * The name comes from user and every other field from card. With a null card, only the name,
     * if any, is filled in.
     */
    private static void fill(Intent intent, UserSummary user, VCardDetail card) {
        if (user != null && !TextUtils.isEmpty(user.name)) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, user.name);
        }
        if (card == null) {
            return;
        }
        // Company and job title are always put, even when empty; the join helper skips empty
        // parts, so for example org "A" with a null branch gives "A".
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY,
                HailuoUtils.joinOrgAndBranch(card.orgName, card.orgBranchName));
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE,
                HailuoUtils.joinDepartment(card.department, card.subDepartment, card.pos));
        if (!TextUtils.isEmpty(card.email)) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, card.email);
        }
        if (!TextUtils.isEmpty(card.address)) {
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, card.address);
        }
        // Several phone numbers cannot go through the single-phone extras, so each becomes a data
        // row in the DATA list. Both mobiles share TYPE_MOBILE.
        ArrayList<ContentValues> phones = new ArrayList<>();
        addPhone(phones, card.mobile, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        addPhone(phones, card.mobile2, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        addPhone(phones, card.telephone, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        addPhone(phones, card.fax, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
        // The DATA extra is only added when at least one number was present.
        if (!phones.isEmpty()) {
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, phones);
        }
    }

    /**
     * Each row needs the phone MIME type, or the contacts app would not treat it as a phone
     * number.
     */
    private static void addPhone(ArrayList<ContentValues> phones, String number, int type) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
        phones.add(values);
    }

    /**
     * Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
     * Android throw.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
