/*
 * Holds a named city and its list of area names, and shows the name as its picker entry.
 */
package la.xinghui.hailuo.entity.ui;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class City implements IPickerViewData {

    public String name;
    public List<String> area;

    @Override
    public String getPickerViewText() {
        return this.name;
    }
}
