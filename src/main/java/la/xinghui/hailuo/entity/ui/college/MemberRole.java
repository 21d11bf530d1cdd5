package la.xinghui.hailuo.entity.ui.college;

/**
 * A member's role in a class.
 */
public enum MemberRole {
    Student, Assistant, Teacher
}
