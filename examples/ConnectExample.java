import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.util.Enumeration;

import progress.message.jimpl.ConnectionMetaData;
import progress.message.zclient.BrokerConnectParms;
import progress.message.zclient.ClientConnectParms;

/**
 * A client and a broker exchange connect parameters over in-memory streams: the client sends its
 * parameters, the broker reads them and replies, and the client reads the reply.
 */
public class ConnectExample
{
  public static void main(String[] args) throws Exception
  {
    // Client: 64 KB transaction buffer, 30 s reconnect timeout, no socket to resume, and -1 to
    // ask for the broker's default flow-control monitor interval.
    ClientConnectParms sent = new ClientConnectParms(65536, 30000, 0, 0, -1);
    ByteArrayOutputStream toBroker = new ByteArrayOutputStream();
    sent.serialize(toBroker);

    // Broker: reads the client's parameters and negotiates its reply (fault tolerant, default
    // interval 10 s).
    ClientConnectParms received =
      ClientConnectParms.unserialize(new ByteArrayInputStream(toBroker.toByteArray()));
    // The reply is built from the client's parameters as received. Its serialized version never
    // exceeds the client's, and the client's -1 interval takes the broker's 10.
    BrokerConnectParms reply = new BrokerConnectParms(1048576, true, false, received, 10, false);
    ByteArrayOutputStream toClient = new ByteArrayOutputStream();
    reply.serialize(toClient);

    // Client: reads the reply through the DataInput overload.
    BrokerConnectParms replied = BrokerConnectParms.unserialize(
      (DataInput)new DataInputStream(new ByteArrayInputStream(toClient.toByteArray())));

    System.out.println("Broker received: " + received);
    System.out.println("Client received: " + replied);

    // This is built directly rather than from a connection. Its provider version is the release
    // name, " b", then the build number.
    javax.jms.ConnectionMetaData meta = new ConnectionMetaData();
    System.out.println("Provider: " + meta.getJMSProviderName() + " " + meta.getProviderVersion()
                       + ", JMS " + meta.getJMSVersion());
    StringBuilder names = new StringBuilder();
    for (Enumeration<?> e = meta.getJMSXPropertyNames(); e.hasMoreElements(); ) {
      // The comma goes before every name but the first, so the list has no leading or trailing
      // separator.
      names.append(names.length() == 0 ? "" : ",").append(e.nextElement());
    }
    System.out.println("JMSX properties: " + names);
  }
}
