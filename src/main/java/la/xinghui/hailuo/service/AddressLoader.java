/*
 * Loads the bundled province and city list from a raw JSON resource off the main thread and passes
 * it to a callback. onPreExecute shows a loading dialog. doInBackground reads and parses the
 * resource into addressData. onPostExecute then dismisses the dialog and either calls the listener
 * or shows a toast. addressData is the state handed from the background step to the main-thread
 * step.
 */
package la.xinghui.hailuo.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yj.gs.R;
import com.yunji.imageselector.view.LoadingDialog2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import la.xinghui.hailuo.entity.ui.CityDataBean;

public class AddressLoader extends AsyncTask<Integer, Integer, Boolean> {

    private Context context;
    private LoadingDialog2 loadingDialog;
    private AddressCallback listener;
    private AddressData addressData;

    public AddressLoader(Context context, AddressCallback listener) {
        this.context = context;
        this.listener = listener;
        loadingDialog = new LoadingDialog2(context, "");
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(R.raw.address);
            // The buffer is sized from available() and filled with a single read call, and the
            // bytes are then decoded as one UTF-8 string.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            String content = new String(buffer, "UTF-8");
            Type type = new TypeToken<ArrayList<CityDataBean>>() {}.getType();
            ArrayList<CityDataBean> tmpList = new Gson().fromJson(content, type);
            // An empty list leaves addressData null, which onPostExecute treats like a failure
            // even though true is returned below.
            if (!tmpList.isEmpty()) {
                addressData = new AddressData();
                addressData.provinces = tmpList;
                addressData.cityLists = new ArrayList<>();
                for (CityDataBean province : tmpList) {
                    // cityLists stays parallel to provinces: entry i holds the children of
                    // province i.
                    addressData.cityLists.add(province.children);
                }
            }
            return true;
        } catch (Exception e) {
            Log.d("StepOne", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        loadingDialog.dismiss();
        // The outcome is decided by addressData, not by the Boolean result, so both a parse
        // exception and an empty list lead to the toast.
        if (addressData != null) {
            listener.onAddressLoaded(addressData);
        } else {
            ToastUtils.showToast(context, "");
        }
    }

    @Override
    protected void onPreExecute() {
        loadingDialog.show();
    }

    public interface AddressCallback {
        void onAddressLoaded(AddressData data);
    }

    public static class AddressData {
        public ArrayList<CityDataBean> provinces;
        public ArrayList<ArrayList<CityDataBean>> cityLists;
    }
}
