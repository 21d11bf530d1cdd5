/*
 * Turns a buffer of 16-bit little-endian samples into a loudness figure. computeDecibels sums the
 * sample magnitudes, scales the sum down and takes 10·log10(1 + x). readDecibels copies the
 * buffer's first size bytes and divides that result by a fixed constant.
 */
package la.xinghui.hailuo.ui.rtc;

import java.nio.ByteBuffer;

public class AudioLevelMeter {
  /**
   * 返回归一化后的声音大小
   */
  public static double readDecibels(ByteBuffer buffer, int size) {
    byte[] bytes = new byte[size];
    // Rewinding makes the copy start at position 0 whatever was read before; size must not exceed
    // the buffer's limit.
    buffer.rewind();
    buffer.get(bytes, 0, size);

    double decibels = computeDecibels(bytes);
    decibels = decibels / 39.11730073691797;

    return decibels;
  }

  /**
   * 计算声音分贝值
   */
  public static double computeDecibels(byte[] buf) {
    double decibels = 0;
    for (int i = 0; i < buf.length; i += 2) {
      int v1 = buf[i] & 0xFF;
      int v2 = buf[i + 1] & 0xFF;
      int temp = v1 + (v2 << 8);// 小端
      if (temp >= 0x8000) {
        temp = (int) (0xffff - temp);
      }
      decibels += Math.abs(temp);
    }

    decibels = decibels / buf.length / 2;

    // 计算分贝值
    decibels = 10 * Math.log10(1 + decibels);

    return decibels;
  }
}
