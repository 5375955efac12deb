package progress.message.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes and reads single values on plain streams, in the byte layout of java.io's
 * DataOutput/DataInput (big-endian, writeUTF's modified UTF-8), so that what is written here can
 * be read back through a DataInput. Neither wrapper buffers: a read takes exactly the bytes of
 * its value, and a stream that ends early raises EOFException.
 */
public final class StreamUtil
{
  /**
   * Write the low 2 bytes of a value.
   */
  public static void writeShort(int value, OutputStream os)
    throws IOException
  {
    // The wrapper is never closed, so os stays open for the next value. Bytes are written in the
    // order the caller makes the calls.
    new DataOutputStream(os).writeShort(value);
  }

  /**
   * Write a long as 8 bytes.
   */
  public static void writeLong(long value, OutputStream os)
    throws IOException
  {
    new DataOutputStream(os).writeLong(value);
  }

  /**
   * Write the low byte of a value.
   */
  public static void writeByte(int value, OutputStream os)
    throws IOException
  {
    // Only the low 8 bits are kept, so 300 is written as 44.
    new DataOutputStream(os).writeByte(value);
  }

  /**
   * Write a boolean as one byte.
   */
  public static void writeBoolean(boolean value, OutputStream os)
    throws IOException
  {
    new DataOutputStream(os).writeBoolean(value);
  }

  /**
   * Write a string as a 2-byte length followed by its modified UTF-8 bytes.
   */
  public static void writeUTF(String value, OutputStream os)
    throws IOException
  {
    // This throws UTFDataFormatException when the encoded bytes exceed 65535, because the length
    // must fit in 2 bytes.
    new DataOutputStream(os).writeUTF(value);
  }

  /**
   * Write an int as 4 bytes.
   */
  public static void writeInt(int value, OutputStream os)
    throws IOException
  {
    new DataOutputStream(os).writeInt(value);
  }

  /**
   * Read a 2-byte short.
   */
  public static short readShort(InputStream is)
    throws IOException
  {
    // The value is signed, so the bytes 0xFFFF read back as -1.
    return new DataInputStream(is).readShort();
  }

  /**
   * Read an 8-byte long.
   */
  public static long readLong(InputStream is)
    throws IOException
  {
    return new DataInputStream(is).readLong();
  }

  /**
   * Read one byte.
   */
  public static byte readByte(InputStream is)
    throws IOException
  {
    // The value is signed, so a byte written as 200 reads back as -56.
    return new DataInputStream(is).readByte();
  }

  /**
   * Read a one-byte boolean.
   */
  public static boolean readBoolean(InputStream is)
    throws IOException
  {
    // Any nonzero byte reads as true.
    return new DataInputStream(is).readBoolean();
  }

  /**
   * Read a string written by writeUTF.
   */
  public static String readUTF(InputStream is)
    throws IOException
  {
    // Malformed modified UTF-8 raises UTFDataFormatException, which is an IOException.
    return new DataInputStream(is).readUTF();
  }

  /**
   * Read a 4-byte int.
   */
  public static int readInt(InputStream is)
    throws IOException
  {
    return new DataInputStream(is).readInt();
  }
}
