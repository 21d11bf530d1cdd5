package la.xinghui.hailuo.service;

import com.facebook.common.memory.b_2;

public final class NoOpTrimmable implements b_2 {
    public static final NoOpTrimmable INSTANCE = new NoOpTrimmable();

    private NoOpTrimmable() {
    }
}
