package la.xinghui.hailuo.entity.event;

/**
 * Closes the open camera / card scan screens.
 */
public class CameraActivityCloseEvent {
}
