package la.xinghui.hailuo.entity.event;

/**
 * Closes the material choosing screens.
 */
public class MaterialChooseActivityCloseEvent {
}
