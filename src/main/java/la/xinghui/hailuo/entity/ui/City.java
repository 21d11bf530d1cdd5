package la.xinghui.hailuo.entity.ui;

import com.bigkoo.pickerview.lib.a_2;

import java.util.List;

public class City implements a_2 {

    public String name;
    public List<String> area;

    @Override
    public String getPickerViewText() {
        return this.name;
    }
}
