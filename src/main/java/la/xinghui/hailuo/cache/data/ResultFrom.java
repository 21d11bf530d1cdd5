package la.xinghui.hailuo.cache.data;

/**
 * 一份数据的来源
 */
public enum ResultFrom {
    /** 网络 */
    Remote,
    /** 内存缓存 */
    Memory,
    /** 磁盘缓存 */
    Disk
}
