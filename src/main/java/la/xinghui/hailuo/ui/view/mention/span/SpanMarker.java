package la.xinghui.hailuo.ui.view.mention.span;

/**
 * 标记一段不可拆开的 span（如 @某人），光标不能停在它中间，删除时整段删除。
 */
public interface SpanMarker {
}
