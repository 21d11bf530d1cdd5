/*
 * Wraps a list of audio entries as one row item.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class AudioRow {
    public List<AudioListView> list;
}
