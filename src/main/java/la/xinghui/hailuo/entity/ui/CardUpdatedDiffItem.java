package la.xinghui.hailuo.entity.ui;

/**
 * One field of a business card that differs between the stored and the new card.
 */
public class CardUpdatedDiffItem {
    public String itemLabel;
    public String oldVal;
    public String newVal;
}
