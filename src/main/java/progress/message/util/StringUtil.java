package progress.message.util;

/**
 * String helpers for the wire layout.
 */
public final class StringUtil
{
  /**
   * Return the number of bytes that writeUTF writes for a string: its 2-byte length plus its
   * modified UTF-8 bytes (1 for chars 0x01 to 0x7F, 2 for 0x00 and up to 0x7FF, else 3).
   *
   * @param s the string to measure
   * @return the encoded length, the 2-byte length included
   */
  public static int lengthUTF(String s)
  {
    int ret = 2;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // NUL is excluded here so it takes the 2-byte branch. For example, lengthUTF("aé€") is
      // 2+1+2+3 = 8.
      if (c >= 0x0001 && c <= 0x007F) {
        ret += 1;
      } else if (c <= 0x07FF) {
        ret += 2;
      } else {
        ret += 3;
      }
    }
    return ret;
  }
}
