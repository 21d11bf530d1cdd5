/*
 * Stand-in for com.bigkoo.pickerview.OptionsPickerView (Bigkoo PickerView, not served by a
 * registry): a bottom dialog with one column per option level; with linkage the second column
 * follows the first. "确定" hands the chosen indexes to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        wvOption1 = new WheelView(context);
        wvOption2 = new WheelView(context);
        contentContainer.addView(wvOption1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        contentContainer.addView(wvOption2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        wvOption1.setOnItemSelectedListener(index -> {
            if (this.linkage && options2Items != null) {
                wvOption2.setCurrentItem(0);
                wvOption2.setItems(texts(index < options2Items.size() ? options2Items.get(index) : null));
            }
        });
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    /** First-level items and, per first-level item, its second-level items. */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        wvOption1.setItems(texts(options1Items));
        int first = wvOption1.getCurrentItem();
        if (options2Items != null) {
            wvOption2.setVisibility(View.VISIBLE);
            wvOption2.setItems(texts(first < options2Items.size() ? options2Items.get(first) : null));
        } else {
            wvOption2.setVisibility(View.GONE);
        }
    }

    private List<String> texts(List<T> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return texts;
    }

    public void setSelectOptions(int option1, int option2) {
        wvOption1.setCurrentItem(option1);
        if (options2Items != null && option1 < options2Items.size()) {
            wvOption2.setItems(texts(options2Items.get(option1)));
        }
        wvOption2.setCurrentItem(option2);
    }

    public void setCyclic(boolean cyclic) {
        wvOption1.setCyclic(cyclic);
        wvOption2.setCyclic(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            // The third index passed here is always 0, because this stub has only two wheels and
            // setPicker takes no third-level list. The Bigkoo library's OptionsPickerView has a
            // third wheel and reports its real selection.
            optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), wvOption2.getCurrentItem(), 0);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
