/*
 * Maps a list position and its item to an integer view type.
 */
package la.xinghui.hailuo.ui.base;

public interface ItemTypeResolver<T> {
    public int getItemType(int position, T item);
}
