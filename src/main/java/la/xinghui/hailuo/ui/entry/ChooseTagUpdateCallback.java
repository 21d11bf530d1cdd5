/*
 * Handles a successful tag update started by ChooseTagActivity.confirm. When the screen was opened
 * from profile editing, it returns selectedTags under "CHOOSE_TAGS_KEY" with RESULT_OK and
 * finishes. Otherwise it clears the session's user data and starts MainActivity.
 */
package la.xinghui.hailuo.ui.entry;

import android.app.Activity;
import android.content.Intent;

import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.util.UserSessionHelper;

import okhttp3.ResponseBody;

class ChooseTagUpdateCallback extends BaseActivity.LoadingRequestCallback<ResponseBody> {
    final ChooseTagActivity chooseTagActivity;

    ChooseTagUpdateCallback(ChooseTagActivity chooseTagActivity) {
        // LoadingRequestCallback is an inner class of BaseActivity. This qualified super call
        // makes the given activity its enclosing instance.
        chooseTagActivity.super();
        this.chooseTagActivity = chooseTagActivity;
    }

    @Override
    public void loadSuccess(ResponseBody response) {
        // The parent handling runs first, before either navigation branch.
        super.loadSuccess(response);
        if (chooseTagActivity.fromUserEdit) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("CHOOSE_TAGS_KEY", chooseTagActivity.selectedTags);
            chooseTagActivity.setResult(Activity.RESULT_OK, intent);
            chooseTagActivity.finish();
        } else {
            UserSessionHelper.clearUserData(chooseTagActivity.activityContext);
            MainActivity.start(chooseTagActivity);
        }
    }
}
