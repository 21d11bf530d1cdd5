package la.xinghui.hailuo.entity.ui;

/**
 * How a label is drawn: its text and colors ("#rrggbb").
 */
public class AppStyle {
    public String text;
    public String textColor;
    public String bgColor;
}
