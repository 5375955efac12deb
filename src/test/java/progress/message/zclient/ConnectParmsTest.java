/*
 * Round-trips the client and broker connect parameters through serialize and both unserialize
 * overloads, and each read must consume every written byte. The tests pin down how the wire
 * version picks the blocks written. Lower versions drop later fields, which read back as defaults.
 * The broker's version follows the client's but never exceeds the current one. A stream one byte
 * short must fail, and length() must match the serialized size.
 */
package progress.message.zclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import progress.message.jimpl.ConnectionMetaData;
import progress.message.util.VersionData;

public class ConnectParmsTest
{
  /**
   * One way of reading the bytes, so each test runs its checks once per unserialize overload.
   */
  interface Read<T>
  {
    T from(ByteArrayInputStream in) throws IOException;
  }

  private static final List<Read<ClientConnectParms>> CLIENT_READERS = Arrays.asList(
    in -> ClientConnectParms.unserialize(in),
    in -> ClientConnectParms.unserialize((DataInput)new DataInputStream(in)));

  private static final List<Read<BrokerConnectParms>> BROKER_READERS = Arrays.asList(
    in -> BrokerConnectParms.unserialize(in),
    in -> BrokerConnectParms.unserialize((DataInput)new DataInputStream(in)));

  /** Reads the bytes through each overload, which must take all of them. */
  private static <T> List<T> readAll(byte[] bytes, List<Read<T>> readers) throws IOException
  {
    List<T> read = new ArrayList<>();
    for (Read<T> reader : readers) {
      ByteArrayInputStream in = new ByteArrayInputStream(bytes);
      read.add(reader.from(in));
      // DataInputStream does not read ahead, so available() still shows what the DataInput reader
      // left.
      assertEquals("bytes left unread", 0, in.available());
    }
    return read;
  }

  private static byte[] bytes(ClientConnectParms ccp) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ccp.serialize(out);
    return out.toByteArray();
  }

  private static byte[] bytes(BrokerConnectParms bcp) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bcp.serialize(out);
    return out.toByteArray();
  }

  /**
   * Each side sends the provider name from the connection metadata plus the four numbers of the
   * client Version class.
   */
  private static void assertProductVersion(VersionData v) throws Exception
  {
    assertEquals(new ConnectionMetaData().getJMSProviderName(), v.getName());
    assertEquals(Version.getMajorVersion(), v.getMajorVersion());
    assertEquals(Version.getMinorVersion(), v.getMinorVersion());
    assertEquals(Version.getPointVersion(), v.getPointVersion());
    assertEquals(Version.getBuildNumber(), v.getBuildNumber());
  }

  @Test
  public void clientRoundTripAtCurrentVersion() throws Exception
  {
    // The arguments are buffer size, reconnect timeout, resume socket id, resume sequence number
    // and monitor interval, as the getters confirm.
    ClientConnectParms sent = new ClientConnectParms(100, 200, 300, 400, 5);
    for (ClientConnectParms ccp : readAll(bytes(sent), CLIENT_READERS)) {
      assertEquals(ClientConnectParms.CURRENT_VERSION, ccp.getVersion());
      assertEquals(100, ccp.getClientTransactionBufferSize());
      assertEquals(200, ccp.getFaultTolerantReconnectTimeout());
      assertEquals(300, ccp.getResumeSocketId());
      assertEquals(400, ccp.getClientResumeSeqNr());
      assertTrue(ccp.supportsBrokerFcEvents());
      assertEquals(5, ccp.getClientFCMonitorInterval());
      assertProductVersion(ccp.getProductVersion());
    }
  }

  @Test
  public void clientAtLowerVersionLeavesOutLaterBlocks() throws Exception
  {
    ClientConnectParms sent = new ClientConnectParms(100, 200, 300, 400, 5);
    // At version 2 the resume sequence number and product version still travel, but flow-control
    // support and the interval do not, so they read back as false and -999.
    sent.setVersion((short)2);
    for (ClientConnectParms ccp : readAll(bytes(sent), CLIENT_READERS)) {
      assertEquals(2, ccp.getVersion());
      assertEquals(400, ccp.getClientResumeSeqNr());
      assertProductVersion(ccp.getProductVersion());
      assertFalse(ccp.supportsBrokerFcEvents());
      assertEquals(-999, ccp.getClientFCMonitorInterval());
    }
    // At version 1 the product version is left out too and reads back as null.
    sent.setVersion((short)1);
    for (ClientConnectParms ccp : readAll(bytes(sent), CLIENT_READERS)) {
      assertNull(ccp.getProductVersion());
    }
  }

  @Test
  public void clientStreamCutShortRaisesIOException() throws Exception
  {
    byte[] whole = bytes(new ClientConnectParms(100, 200, 300, 400, 5));
    // Dropping only the last byte makes both readers raise an IOException.
    byte[] cut = Arrays.copyOf(whole, whole.length - 1);
    for (Read<ClientConnectParms> reader : CLIENT_READERS) {
      assertThrows(IOException.class, () -> reader.from(new ByteArrayInputStream(cut)));
    }
  }

  @Test
  public void brokerNegotiatedFromClientParms() throws Exception
  {
    BrokerConnectParms sent =
      new BrokerConnectParms(1000, true, true, new ClientConnectParms(1, 2, 3, 4, -1), 10, true);
    for (BrokerConnectParms bcp : readAll(bytes(sent), BROKER_READERS)) {
      assertEquals(1000, bcp.getBrokerTransactionBufferSize());
      assertTrue(bcp.getFaultTolerantBroker());
      assertTrue(bcp.getNPReplUpgrade());
      assertTrue(bcp.isEnterpriseEdition());
      assertTrue(bcp.supportsBrokerFcEvents());
      assertEquals(10, bcp.getClientFCMonitorInterval());
      assertProductVersion(bcp.getProductVersion());
    }

    // A client without flow control events and with its own interval.
    ClientConnectParms ccp = new ClientConnectParms();
    ccp.setClientFCMonitorInterval(7);
    // A default-built client lacks flow-control events, so the broker does too, and it keeps the
    // client's interval 7 over its default 10.
    BrokerConnectParms plain = new BrokerConnectParms(0, false, false, ccp, 10, true);
    assertFalse(plain.getFaultTolerantBroker());
    assertFalse(plain.getNPReplUpgrade());
    assertTrue(plain.isEnterpriseEdition());
    assertFalse(plain.supportsBrokerFcEvents());
    assertEquals(7, plain.getClientFCMonitorInterval());
  }

  @Test
  public void brokerVersionNeverAboveClients() throws Exception
  {
    ClientConnectParms ccp = new ClientConnectParms(1, 2, 3, 4, 7);
    // A client ahead of the current version gets a reply at CURRENT_VERSION, read as the
    // big-endian leading short.
    ccp.setVersion((short)(ClientConnectParms.CURRENT_VERSION + 1));
    byte[] current = bytes(new BrokerConnectParms(0, false, false, ccp, 10, true));
    assertEquals(ClientConnectParms.CURRENT_VERSION, ByteBuffer.wrap(current).getShort());

    ccp.setVersion((short)2);
    byte[] older = bytes(new BrokerConnectParms(0, false, false, ccp, 10, true));
    assertEquals(2, ByteBuffer.wrap(older).getShort());
    for (BrokerConnectParms bcp : readAll(older, BROKER_READERS)) {
      assertProductVersion(bcp.getProductVersion());
      // Version 2 does not carry the enterprise flag, so it reads false though true was passed.
      assertFalse(bcp.isEnterpriseEdition());
      assertEquals(-999, bcp.getClientFCMonitorInterval());
    }
  }

  @Test
  public void brokerWithoutClientParmsSendsVersionZero() throws Exception
  {
    byte[] sent = bytes(new BrokerConnectParms(1000, true, true, null, 10, true));
    // With no client parameters only version 0, the 8-byte buffer size and the 1-byte
    // fault-tolerant flag are written: 2 + 8 + 1 = 11 bytes.
    assertEquals(2 + 8 + 1, sent.length);
    assertEquals(0, ByteBuffer.wrap(sent).getShort());
    for (BrokerConnectParms bcp : readAll(sent, BROKER_READERS)) {
      assertEquals(1000, bcp.getBrokerTransactionBufferSize());
      assertTrue(bcp.getFaultTolerantBroker());
      // The NPReplUpgrade flag is not in the version 0 layout, so the true passed in is lost.
      assertFalse(bcp.getNPReplUpgrade());
      assertNull(bcp.getProductVersion());
      assertEquals(-999, bcp.getClientFCMonitorInterval());
    }
  }

  @Test
  public void lengthIsWhatSerializeWrites() throws Exception
  {
    ClientConnectParms ccp = new ClientConnectParms(1, 2, 3, 4, -1);
    // Each version from 0 to CURRENT_VERSION, so every layout of both classes is measured.
    for (short v = 0; v <= ClientConnectParms.CURRENT_VERSION; v++) {
      ccp.setVersion(v);
      assertEquals(bytes(ccp).length, ccp.length());
      BrokerConnectParms bcp = new BrokerConnectParms(1000, true, false, ccp, 10, false);
      assertEquals(bytes(bcp).length, bcp.length());
    }
  }
}
