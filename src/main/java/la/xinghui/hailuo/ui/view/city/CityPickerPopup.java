/*
 * Two-column province and city picker shown in a drop-down PopWindow, reporting the chosen city
 * name through OnCitySelectedListener. The constructor builds everything at once: initViews
 * creates both lists, then bindListeners connects them. Tapping a province swaps the city list to
 * that province's children, and tapping a city reports its name and closes the popup. Selected
 * indices are kept both in this class and in each adapter, and the adapters decide what is
 * highlighted.
 */
package la.xinghui.hailuo.ui.view.city;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.widget.popup.PopWindow;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.ui.CityDataBean;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class CityPickerPopup {

    private List<CityDataBean> provinces;
    private Context context;

    private PopWindow popWindow;
    private RecyclerView provinceRv;
    private RecyclerView cityRv;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    private int selectedProvince = 0;
    private int selectedCity = 0;
    private OnCitySelectedListener listener;

    public CityPickerPopup(Context context, List<CityDataBean> provinces, OnCitySelectedListener listener) {
        this.context = context;
        this.provinces = provinces;
        this.listener = listener;
        // All views are created here, so show can be called repeatedly on the same instance.
        initViews();
    }

    private void bindListeners() {
        provinceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
                provinceAdapter.setSelectedPosition(position);
                selectedProvince = position;
                CityDataBean province = provinces.get(position);
                cityAdapter.setData(province.children);
                // The city highlight is set to -1, which matches no row, so the new list opens
                // with nothing marked and is scrolled to its first entry.
                cityAdapter.setSelectedPosition(-1);
                cityRv.scrollToPosition(0);
            }
        });
        cityAdapter.setOnItemClickListener((adapter, holder, position) -> {
            onCityClick(adapter, holder, position);
        });
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.city_select_pop_window, null);
        popWindow = new PopWindow.Builder(context)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(view).create();

        provinceRv = view.findViewById(R.id.prov_rv);
        provinceRv.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters start from the field values, 0 and 0, so the first province and its first
        // city appear selected.
        provinceAdapter = new ProvinceAdapter(context, provinces, selectedProvince);
        provinceRv.setAdapter(provinceAdapter);

        cityRv = view.findViewById(R.id.city_rv);
        // The first province's children fill the city column, so provinces must hold at least one
        // entry or get(0) fails.
        cityAdapter = new CityAdapter(context, provinces.get(0).children, selectedCity);
        cityRv.setAdapter(cityAdapter);
        cityRv.setLayoutManager(new LinearLayoutManager(context));

        // Listeners are bound after both adapters exist, since the province handler touches the
        // city adapter too.
        bindListeners();
    }

    private void onCityClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        selectedCity = position;
        cityAdapter.setSelectedPosition(position);
        if (listener != null) {
            // The name is read through getItem, so it comes from whichever province's children the
            // city adapter currently holds.
            listener.onCitySelected(cityAdapter.getItem(position).name);
        }
        // The popup closes only on a city tap; province taps keep it open.
        popWindow.dismiss();
    }

    public void reset() {
        // Only the two index fields are reset; adapter highlights and the shown city list keep
        // their current state until the next click.
        selectedProvince = 0;
        selectedCity = 0;
    }

    public void show(View anchor) {
        popWindow.show(anchor, 0, 0);
    }

    private static class ProvinceAdapter extends BaseRecvQuickAdapter<CityDataBean> {
        private int selectedPosition;

        public ProvinceAdapter(Context context, List<CityDataBean> dataList, int selected) {
            super(context, dataList, R.layout.city_pop_province_item);
            this.selectedPosition = selected;
        }

        @Override
        public void convert(BaseViewHolder holder, CityDataBean item, int position) {
            TextView tv = (TextView) holder.getView(R.id.tv_province);
            tv.setText(item.name);
            // Every visual attribute is set in both branches because rows are recycled: the
            // selected province gets a white background, a visible marker and bold Y3 text, and
            // the others get a cleared background, a hidden marker and plain Y4 text.
            if (selectedPosition == position) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.setVisible(R.id.selected_view, true);
                tv.setTextColor(context.getResources().getColor(R.color.Y3));
                tv.getPaint().setFakeBoldText(true);
            } else {
                holder.itemView.setBackground(null);
                holder.setVisible(R.id.selected_view, false);
                tv.setTextColor(context.getResources().getColor(R.color.Y4));
                tv.getPaint().setFakeBoldText(false);
            }
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    private static class CityAdapter extends BaseRecvQuickAdapter<CityDataBean> {
        private int selectedPosition;

        public CityAdapter(Context context, List<CityDataBean> dataList, int selected) {
            super(context, dataList, R.layout.city_pop_city_item);
            this.selectedPosition = selected;
        }

        @Override
        public void convert(BaseViewHolder holder, CityDataBean item, int position) {
            TextView tv = (TextView) holder.getView(R.id.tv_city);
            tv.setText(item.name);
            // Same recycling rule as the province list; with selectedPosition -1 every row takes
            // the plain style.
            if (selectedPosition == position) {
                tv.setTextColor(context.getResources().getColor(R.color.Y3));
                tv.getPaint().setFakeBoldText(true);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.Y4));
                tv.getPaint().setFakeBoldText(false);
            }
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    public interface OnCitySelectedListener {
        void onCitySelected(String cityName);
    }
}
