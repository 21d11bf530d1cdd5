/*
 * MemoryTrimmable singleton whose trim ignores every request, so registering it frees no memory on
 * trim events.
 */
package la.xinghui.hailuo.service;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;

public final class NoOpTrimmable implements MemoryTrimmable {
    public static final NoOpTrimmable INSTANCE = new NoOpTrimmable();

    private NoOpTrimmable() {
    }

    @Override
    public void trim(MemoryTrimType trimType) {
    }
}
