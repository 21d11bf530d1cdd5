/*
 * Holds one quiz question and turns its plain option strings into observable option rows for data
 * binding. Call genOptionItems after the options list is filled; it rebuilds optionItems from
 * scratch, so calling it twice gives no duplicates.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.util.ArrayList;
import java.util.List;

public class QuestionItem {
    public String id;
    public String question;
    public List<String> options;

    /**
     * Transient, so serializers that honor the modifier skip these view-only fields; selectedIndex
     * starts at -1, meaning no option is picked.
     */
    public transient List<OptionItem> optionItems = new ArrayList<>();
    public transient int selectedIndex = -1;

    /**
     * Requires options to be non-null; each item's index matches its position in options.
     */
    public void genOptionItems() {
        optionItems.clear();
        for (int i = 0; i < options.size(); ++i) {
            OptionItem item = new OptionItem();
            item.index = i;
            item.selected = false;
            item.content = options.get(i);
            optionItems.add(item);
        }
    }

    public static class OptionItem extends BaseObservable {
        public int index;
        public String content;
        private boolean selected;

        @Bindable
        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            // generated binding id of the "selected" property
            notifyPropertyChanged(42);
        }

        public String toOptionIndex() {
            // Maps index 0 to "A" and 25 to "Z"; a negative index or 26 and up yields "".
            if ('A' + index >= 'A' && 'A' + index <= 'Z') {
                return Character.toString((char) ('A' + index));
            }
            return "";
        }
    }
}
