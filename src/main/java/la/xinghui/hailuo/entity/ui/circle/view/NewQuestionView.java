/*
 * Observable holder for a new-question count and a tip string; setNum stores the count and then
 * notifies bound views so they redraw.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class NewQuestionView extends BaseObservable{
    private int num = 0;
    public String tip;

    @Bindable
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        notifyPropertyChanged(28);
    }
}
