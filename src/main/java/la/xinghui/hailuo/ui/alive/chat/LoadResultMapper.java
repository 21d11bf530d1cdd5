/*
 * RxJava map step that appends the loader's etiquette tip to each loaded list in place and passes
 * that same list on.
 */
package la.xinghui.hailuo.ui.alive.chat;

import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;

import io.reactivex.functions.Function;

import java.util.List;

public final class LoadResultMapper implements Function<List<ExtraAVIMMessage>, List<ExtraAVIMMessage>> {
  public final LiveChatMessageLoader loader;

  public LoadResultMapper(LiveChatMessageLoader loader) {
    this.loader = loader;
  }

  @Override
  public final List<ExtraAVIMMessage> apply(List<ExtraAVIMMessage> it) {
    this.loader.addTipsToList(it);
    return it;
  }
}
