/*
 * Host activities implement this to receive the counts a search response computes.
 */
package la.xinghui.hailuo.ui.search.fragment;

public interface SearchCountListener {
  void onCountsLoaded(int[] counts);
}
