package la.xinghui.hailuo.entity.ui.audio;

/**
 * An extra button of the audio player page: its text, icon and the url it opens.
 */
public class AudioPlayerButton {
    public String text;
    public String icon;
    public String action;
}
