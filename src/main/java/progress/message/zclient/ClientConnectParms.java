package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

/**
 * This class is used to contain parameters pertaining to a connection.
 * <p>
 */
public final class ClientConnectParms implements IResumeCredentials, Cloneable
{
  /**
   * This is the current version for the serialization of this class
   */
  static final byte CURRENT_VERSION = 0x04;

  
  /**
   * This holds parameters pertaining to this connection
   */
  private short m_version = CURRENT_VERSION;
  
  /**
   * This holds the client's transaction buffer size
   */
  private long m_clientTransactionBufferSize;
  
  /**
   * This holds the amount of time the client will keep attempting to
   * reconnect to the broker in the event the broker connection
   * is down.
   */
  private long m_faultTolerantReconnectTimeout;
  
  /**
   * This holds the amount of time to wait for the initial connection.
   */
  private long m_initialConnectTimeout;
  
  /**
   * This is the socket id for saved socket to resume
   */
  private long m_resumeSocketId;
  
  /**
   * This holds the client resume sequence number
   */
  private long m_clientResumeSeqNr;
  
  /**
   * Produt name. Eg. "SonicMQ/Java". Used for debugging only.
   */
  private String m_name;
  
  /**
   * Major version
   */
  private short m_majorVersion;

  /**
   * Minor version
   */
  private byte m_minorVersion;
  
  /**
   * Point version
   */
  private byte m_pointVersion;

  /**
   * Build id
   */
  private int m_buildNumber;
  
  /**
   * Version 3 and greater. Used to state connection's & broker's capabilities. 
   */
  private short m_flags;
  
  /**
   * Version 3 flag instructing Client Fc algorithm to monitor events for
   * producer FC changes.
   */
  public static final short BROKER_FC_EVENTS_MASK = 0x0001;
  
  /**
   * Version 4 client producer flow control monitor interval (in seconds)
   */
  private int m_clientFCMonitorInterval = -999; 


  /********************************************************
   *
   * public/package method definitions
   *
   *********************************************************/
  
  
  /**
   * Contruct a ClientConnectParms object.
   */
  public ClientConnectParms()
  {
  }

  /**
   * Contruct a ClientConnectParms object.
   * 
   * @param clientTransactionBufferSize Client's transaction buffer size
   * @param faultTolerantReconnectTimeout Fault Tolerant reconnect timeout
   * @param resumeSocketId Resumed socket id
   * @param clientResumeSeqNr Client resumed sequence number
   */
  public ClientConnectParms(long clientTransactionBufferSize, 
                            long faultTolerantReconnectTimeout, 
                            long resumeSocketId, 
                            long clientResumeSeqNr,
                            int clientFCMonitorInterval)
  {
    // The initial connect timeout is not set here and is never serialized; it stays local to the
    // client.
    m_clientTransactionBufferSize    = clientTransactionBufferSize;
    m_faultTolerantReconnectTimeout  = faultTolerantReconnectTimeout;
    m_resumeSocketId                 = resumeSocketId;
    m_clientResumeSeqNr              = clientResumeSeqNr;
    
    //Version 2 and greater
    m_name         = "SonicMQ/Java";
    
    m_majorVersion = Version.MAJOR_VERSION;
    m_minorVersion = Version.MINOR_VERSION;
    m_pointVersion = Version.POINT_VERSION;
    m_buildNumber  = Version.BUILD_NUMBER;
    
    //Version 3 and greater
    //We support broker sending fc events.
    m_flags |= BROKER_FC_EVENTS_MASK;
    
    //Version 4 and greater
    m_clientFCMonitorInterval = clientFCMonitorInterval;
    
  }

  /** 
   * Return the client's transaction buffer size
   * 
   * @return client transaction buffer size
   */
  public long getClientTransactionBufferSize()
  {
    return m_clientTransactionBufferSize;
  }

  /**
   * Return the broker's fault tolerant reconnect timeout
   * 
   * @return broker's fault tolerant reconnect timeout
   */
  public long getFaultTolerantReconnectTimeout()
  {
    return m_faultTolerantReconnectTimeout;
  }

  /**
   * Return the initial connection timeout.
   * 
   * @return the initial connection timeout.
   */
  public long getInitialConnectTimeout()
  {
    return m_initialConnectTimeout;
  }


  /**
   * Return the socket id of the saved socket to resume
   * 
   * @return socket id of the saved socket to resume
   */
  public long getResumeSocketId()
  {
    return m_resumeSocketId;
  }

 
  /** 
   * Return the client resume sequence number
   * 
   * @return client resume sequence number
   */
  public long getClientResumeSeqNr()
  {
    return m_clientResumeSeqNr;
  }

 
  /** 
   * Set the client's transaction buffer size
   * 
   * @param clientTransactionBufferSize client's transaction buffer size
   * 
   */
  public void setClientTransactionBufferSize(long clientTransactionBufferSize )
  {
    m_clientTransactionBufferSize = clientTransactionBufferSize;
  }
  
  /**
   * Set the broker's fault tolerant reconnect timeout
   * 
   * @param faultTolerantReconnectTimeout broker's fault tolerant reconnect timeout
   */
  public void setFaultTolerantReconnectTimeout(long faultTolerantReconnectTimeout)
  {
   m_faultTolerantReconnectTimeout = faultTolerantReconnectTimeout;
  }
  
  /**
   * Set the initial connect timeout value.
   */
  public void setInitialConnectTimeout(long initialConnectTimeout)
  {
    m_initialConnectTimeout = initialConnectTimeout;
  }

  /**
   * Set the resumeSocket Id
   * 
   * @param resumeSocketId The resume socket id 
   * 
   */
  public void setResumeSocketId(long resumeSocketId)
  {
    m_resumeSocketId = resumeSocketId;
  }

 
  /** 
   * Set the client resume sequence number
   * 
   * @param clientResumeSeqNr resume sequence number
   * 
   */
  public void setClientResumeSeqNr(long clientResumeSeqNr)
  {
    m_clientResumeSeqNr  = clientResumeSeqNr;
  }

  /**
   * Return connection version
   */
  public short getVersion()
  {
    return m_version;
  }
  
  /**
   * Set connection version
   * @param vers Version
   */
  public void setVersion(short vers)
  {
    // Lowering the version makes serialize leave out the later blocks, which lets the client speak
    // to an older broker.
    m_version = vers;
  }
  
  /************************************************************
   * Version 3
   ***********************************************************/
  public boolean supportsBrokerFcEvents() {
    return (m_flags & BROKER_FC_EVENTS_MASK) > 0 ? true : false;
  }
  
  /************************************************************
   * Version 4 features
   ***********************************************************/
  
  /**
   * Get client producer flow control monitor interval (in secs)
   * @return Client producer flow control monitor interval (in secs)
   */
  public int getClientFCMonitorInterval() {
    return m_clientFCMonitorInterval;
  }
  
  /**
   * Set client producer flow control monitor interval (in secs)
   * @param seconds Client producer flow control monitor interval (in secs)
   */
  public void setClientFCMonitorInterval(int seconds) {
    m_clientFCMonitorInterval = seconds;
  }

  /**
   * Unserialize contents of the given stream into a new ClientConnectParms
   * object.
   * 
   * @param is The stream to read the ClientConnectParms contents from 
   * 
   * @return A new ClientConnectParms object based on the passed in stream
   * 
   * @exception IOException if any I/O errors occur reading from the
   *            stream
   */
  public static ClientConnectParms unserialize(DataInput is)
    throws IOException
  {
    // As in BrokerConnectParms, the version read here is kept and later written back by
    // serialize.
    ClientConnectParms clientConnectParms = new ClientConnectParms();

    // The version is read first; every later block is gated on it, so the reads must mirror
    // serialize's order exactly.
    clientConnectParms.m_version = is.readShort();

    // Four longs always follow the version, whatever it is.
    clientConnectParms.m_clientTransactionBufferSize      = is.readLong();
    clientConnectParms.m_faultTolerantReconnectTimeout    = is.readLong();
    clientConnectParms.m_resumeSocketId                   = is.readLong();
    clientConnectParms.m_clientResumeSeqNr                = is.readLong();

    // Versions 2 and greater
    if (clientConnectParms.m_version >= 2) {


      clientConnectParms.m_name         = is.readUTF();
      clientConnectParms.m_majorVersion = is.readShort();
      clientConnectParms.m_minorVersion = is.readByte();
      clientConnectParms.m_pointVersion = is.readByte();
      clientConnectParms.m_buildNumber = is.readInt();
    } 
    // Versions 3 and greater
    if (clientConnectParms.m_version >= 3) {
      clientConnectParms.m_flags         = is.readShort();
    }
    // Versions 4 and greater
    if (clientConnectParms.m_version >= 4) {
      clientConnectParms.m_clientFCMonitorInterval = is.readInt();
    } 
    return clientConnectParms;
  }

  public void serialize(OutputStream os)
    throws IOException
  {
    StreamUtil.writeShort(m_version, os);

    StreamUtil.writeLong(m_clientTransactionBufferSize, os);
    StreamUtil.writeLong(m_faultTolerantReconnectTimeout,  os);
    StreamUtil.writeLong(m_resumeSocketId, os);
    StreamUtil.writeLong(m_clientResumeSeqNr, os);

    // Versions 2 and greater
    if (m_version >= 2) {
      // A null name goes out as an empty string, because writeUTF does not accept null.
      if (m_name == null) {
        StreamUtil.writeUTF("", os);
      } else {
        StreamUtil.writeUTF(m_name, os);
      }
      StreamUtil.writeShort(m_majorVersion, os);
      StreamUtil.writeByte(m_minorVersion, os);
      StreamUtil.writeByte(m_pointVersion, os);
      StreamUtil.writeInt(m_buildNumber, os);
    }

    // Versions 3 and greater
    if (m_version >= 3) {
      StreamUtil.writeShort(m_flags, os);
    }
    
    // Versions 4 and greater
    if (m_version >= 4) {
      StreamUtil.writeInt(m_clientFCMonitorInterval, os);
    }
  }

  /**
   * Same layout as the DataInput overload; the two must change together.
   */
  public static ClientConnectParms unserialize(InputStream is)
    throws IOException
  {
    ClientConnectParms clientConnectParms = new ClientConnectParms();

    clientConnectParms.m_version = StreamUtil.readShort(is);

    clientConnectParms.m_clientTransactionBufferSize      = StreamUtil.readLong(is);
    clientConnectParms.m_faultTolerantReconnectTimeout    = StreamUtil.readLong(is);
    clientConnectParms.m_resumeSocketId                   = StreamUtil.readLong(is);
    clientConnectParms.m_clientResumeSeqNr                = StreamUtil.readLong(is);

    // Versions 2 and greater
    if (clientConnectParms.m_version >= 2) {

      clientConnectParms.m_name         = StreamUtil.readUTF(is);
      clientConnectParms.m_majorVersion = StreamUtil.readShort(is);
      clientConnectParms.m_minorVersion = StreamUtil.readByte(is);
      clientConnectParms.m_pointVersion = StreamUtil.readByte(is);
      clientConnectParms.m_buildNumber = StreamUtil.readInt(is);

    }
    
    // Versions 3 and greater
    if (clientConnectParms.m_version >= 3) {
      clientConnectParms.m_flags         = StreamUtil.readShort(is);
    }

    // Versions 4 and greater
    if (clientConnectParms.m_version >= 4) {
      clientConnectParms.m_clientFCMonitorInterval = StreamUtil.readInt(is);
    }

    return clientConnectParms;
  }
  
  /** 
   * Return length of Client Connect Parms
   * 
   * @return length of this ClientConnectParms
   */
  public int length() {
    // 2 bytes of version plus four 8-byte longs; the later blocks count only where m_version
    // sends them.
    int ret = 34;
    if (m_version >= 2) {
      if (m_name != null) {
          ret += StringUtil.lengthUTF(m_name);
      } else {
          ret += StringUtil.lengthUTF("");
      }
      // Major short 2, minor and point 1 each, build int 4.
      ret += 8;  // 1 short, 2 bytes, 1 int
    }
    
    //Version 3
    if (m_version >= 3) {
      ret += 2;  //flags
    }

    //Version 4
    if (m_version >= 4) {
      ret += 4;  //FC monitor interval
    }
    
    return ret;
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Version=" + m_version)
    .append(",TX Buffer=" + m_clientTransactionBufferSize)
    .append(",FT Reconnect=" + m_faultTolerantReconnectTimeout)
    .append(",Init connect=" + m_initialConnectTimeout)
    .append(",Resume sockid=" + m_resumeSocketId)
    .append(",Resume seqnr=" + m_clientResumeSeqNr);

    sb.append(",Name=" + m_name);


    sb.append(",pdtVers= " + m_majorVersion + "." + 
        m_minorVersion + "." + m_pointVersion + " B " + m_buildNumber);
    
    //Version 3
    sb.append(",Flags=" + m_flags);
    
    //Version 4
    sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);
    
    return sb.toString();
  }

  /**
   * A shallow copy; every field is a primitive or an immutable String, so nothing is shared
   * mutably.
   */
  public Object clone()
  {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException ex) {
      // should never get here since this object is cloneable.
      throw new InternalError();
    }
  }
  
  public VersionData getProductVersion() {
    // A major version of 0 means no product version block was read, so null is returned.
    if (m_majorVersion == 0)
      return null;
    return new VersionData(m_name, m_majorVersion, m_minorVersion,
                           m_pointVersion, m_buildNumber);
  }
}
