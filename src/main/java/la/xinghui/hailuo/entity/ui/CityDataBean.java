/*
 * Forms a tree of picker entries in which each node carries a value, the name the picker displays,
 * and a children list holding the next level down.
 */
package la.xinghui.hailuo.entity.ui;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

public class CityDataBean implements IPickerViewData {

    public String value;
    public String name;
    public ArrayList<CityDataBean> children;

    //这个用来显示在PickerView上面的字符串，
    //PickerView会通过getPickerViewText方法获取并显示出来。
    @Override
    public String getPickerViewText() {
        return this.name;
    }
}
