/*
 * Wraps a list of album views so the whole list fills one row item.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class AlbumsRow {
    public List<AlbumHomeView> list;
}
