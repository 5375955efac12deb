package progress.message.zclient;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import progress.message.util.StreamUtil;
import progress.message.util.StringUtil;
import progress.message.util.VersionData;

/**
 * This class is used to contain Broker Parameters pertaining
 * to a connection.
 *
 */

public final class BrokerConnectParms
{
  /**
   * This is the current version for the serialization of this class
   */
  private static final byte CURRENT_VERSION = 0x04;


  /**
   * This holds parameters pertaining to this connection
   */
  private short m_version;

  /**
   * This holds the broker's transaction buffer size
   */
  private long m_brokerTransactionBufferSize;


  /**
   * Bit 0 holds the non-persistent replication upgrade flag and bit 1 the fault tolerant flag; it
   * is sent as one byte from wire version 1 on.
   */
  private byte m_bitField1 = 0; 

  private static final byte NP_REPL_MASK  = 0x01;
  private static final byte BROKER_FT_MASK = 0x02;

  /**
   * Product name. Eg. "SonicMQ/Java". To be used for debugging only.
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
   * Version 3 flag set to tell client that broker is Enterprise Edition. 
   */
  public static final short BROKER_IS_ENTERPRISE_MASK = 0x0002; 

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
   * Contruct a BrokerConnectParms object.
   */
  public BrokerConnectParms()
  {
  }

  /**
   * Contruct a BrokerConnectParms object.
   *
   * @param brokerTransactionBufferSize Maximum size of buffer that broker might
   *   request from client when recovering transactions.
   * @param isNPReplEnabled Is NP REPL Upgrade enabled ?
   * @param ccp For versions 3 and higher, we need to know broker and
   *   client capabilities. ccp might be <code>null</code>, which means 
   *   ClientConnectParms are still initializing.
   */
  public BrokerConnectParms(long brokerTransactionBufferSize, 
                            boolean isFaultTolerant, 
                            boolean isNPReplEnabled,
                            ClientConnectParms ccp,
                            int clientDefaultFCMonitorInterval, 
                            boolean isEnterpriseEdition)
  {
    m_brokerTransactionBufferSize = brokerTransactionBufferSize;

    // The wire version is never higher than the client's, so an older client can always parse the
    // reply; a null ccp means the client parameters are still initializing and forces version 0.
    if ( ccp == null ) {
      m_version = 0;
    } else if (ccp.getVersion() < CURRENT_VERSION) {
      m_version = ccp.getVersion();
    } else {
      m_version = CURRENT_VERSION;
    }

    if (isNPReplEnabled) {
      m_bitField1 |= NP_REPL_MASK;
    }

    if (isFaultTolerant){
      m_bitField1 |= BROKER_FT_MASK;
    }


    m_name         = "SonicMQ/Java";
    // These come from the zclient Version class in this package, not from the SDF one.
    m_majorVersion = Version.MAJOR_VERSION;
    m_minorVersion = Version.MINOR_VERSION;
    m_pointVersion = Version.POINT_VERSION;
    m_buildNumber  = Version.BUILD_NUMBER;

    if (isEnterpriseEdition) {
      m_flags |= BROKER_IS_ENTERPRISE_MASK;
    }

    // Flow control event support is set only when the client also supports it; without a ccp the
    // monitor interval keeps its -999 default.
    if (ccp!=null)  { // versions 3 and later
      if (ccp.supportsBrokerFcEvents()) {
        m_flags |= BROKER_FC_EVENTS_MASK;
      }
      int fcmonint = ccp.getClientFCMonitorInterval();
      // A client interval of -1 means the client asks for the broker's default.
      if (fcmonint == -1) {
        //ccp contains a -1 value for the fc monitor interval, so we need to use the
        //default value
        m_clientFCMonitorInterval = clientDefaultFCMonitorInterval;
      } else {
        m_clientFCMonitorInterval = fcmonint;
      }
    } 
  }

  /** 
   * Return the broker's transaction buffer size
   *
   * @return broker's broker transaction buffer size
   */
  public long getBrokerTransactionBufferSize()
  {
    return m_brokerTransactionBufferSize;
  }
  
  /**
   * Is the broker to which we are connected "fault tolerant",
   * i.e. is it a "pair" of brokers that are sync'd together.
   *
   * @return true if we are connected to a broker that is "fault tolerant"
   */
  public final boolean getFaultTolerantBroker()
  {
    // Version 0 streams carry only this flag, so it is the one bit every wire version keeps.
    return (m_bitField1 & BROKER_FT_MASK) > 0 ? true:false;
  }

  public boolean getNPReplUpgrade()
  {
    return (m_bitField1 & NP_REPL_MASK) > 0 ? true:false;
  }

  /******************************************************************
   * Version 3 capability attributes
   ******************************************************************/
  
  /**
   * Does broker support sending producer flow control status events?
   * @return Version 3 - true if broker sends producer flow control events
   */
  public boolean supportsBrokerFcEvents() {
    return (m_flags & BROKER_FC_EVENTS_MASK) > 0 ? true : false;
  }
  
  /**
   * Is broker Enterprise Edition?
   * @return Version 3 - true if broker is Enterprise Edition
   */
  public boolean isEnterpriseEdition() {
    return (m_flags & BROKER_IS_ENTERPRISE_MASK) > 0 ? true : false;
  }
  
  /**
   * Get client producer flow control monitor interval
   * @return Client producer flow control monitor interval in seconds
   */
  public int getClientFCMonitorInterval() {
    return m_clientFCMonitorInterval;
  }
  
  /**
   * Unserialize contents of the given stream into a new BrokerConnectParms
   * object.
   *
   * @param is The stream to read the BrokerConnectParms contents from
   *
   * @return A new BrokerConnectParms object based on the passed in stream
   *
   * @exception IOException if any I/O errors occur reading from the
   *            stream
   */
  public static BrokerConnectParms unserialize(DataInput is)
    throws IOException
  {
    // Fields absent from an older stream keep their defaults: zero, null name, and -999 interval.
    BrokerConnectParms brokerConnectParms = new BrokerConnectParms();

    // The version is read first and decides which trailing blocks follow; the read order must
    // mirror serialize exactly.
    short srcVer = is.readShort();
    brokerConnectParms.m_version = srcVer;

    brokerConnectParms.m_brokerTransactionBufferSize = is.readLong();
    if (srcVer >= 1) { 
        brokerConnectParms.m_bitField1 = is.readByte();
    } else { // version 0 carries only the FT flag, as a boolean
        boolean isFT = is.readBoolean();
        if (isFT){ 
            brokerConnectParms.m_bitField1 |= BROKER_FT_MASK;
        }
    }

    // Versions 2 and later
    if (srcVer >= 2) {
      brokerConnectParms.m_name         = is.readUTF();
      brokerConnectParms.m_majorVersion = is.readShort();
      brokerConnectParms.m_minorVersion = is.readByte();
      brokerConnectParms.m_pointVersion = is.readByte();
      brokerConnectParms.m_buildNumber  = is.readInt();
   }

    // Versions 3 and later
      if (srcVer >= 3) {
        brokerConnectParms.m_flags        = is.readShort();
      }
    
    // Versions 4 and later
    if (srcVer >= 4) {
        brokerConnectParms.m_clientFCMonitorInterval = is.readInt();
    }

    return brokerConnectParms;
  }

  /**
   * Writes only the blocks the negotiated m_version allows, in the same order both unserialize
   * methods read them.
   */
  public void serialize(OutputStream os)
    throws IOException
  {
    StreamUtil.writeShort(m_version, os);
    StreamUtil.writeLong(m_brokerTransactionBufferSize, os);

    // From version 1 on the whole bit field is sent; version 0 sends only the fault tolerant flag
    // as a boolean.
    if (m_version >= 1) { 
        StreamUtil.writeByte(m_bitField1, os);
    } else { // version 0 carries only the FT flag, as a boolean
        StreamUtil.writeBoolean(getFaultTolerantBroker(), os);
    }

    // Versions 2 and greater
    if (m_version >= 2) {
      // A null name is sent as an empty string, since writeUTF takes no null; it reads back as ""
      // and not null.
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
   * Same layout as the DataInput overload, read through StreamUtil; any change to one must be made
   * to both.
   */
  public static BrokerConnectParms unserialize(InputStream is)
    throws IOException
  {
    BrokerConnectParms brokerConnectParms = new BrokerConnectParms();

    short srcVer = StreamUtil.readShort(is);
    brokerConnectParms.m_version = srcVer;

    brokerConnectParms.m_brokerTransactionBufferSize = StreamUtil.readLong(is);
    if (srcVer >= 1) { 
        brokerConnectParms.m_bitField1 = StreamUtil.readByte(is);
    } else { // version 0 carries only the FT flag, as a boolean
        boolean isFT = StreamUtil.readBoolean(is);
        if (isFT){ 
            brokerConnectParms.m_bitField1 |= BROKER_FT_MASK;
        }
    }

    // Versions 2 and greater
    if (srcVer >= 2) {
        brokerConnectParms.m_name         = StreamUtil.readUTF(is);
        brokerConnectParms.m_majorVersion = StreamUtil.readShort(is);
        brokerConnectParms.m_minorVersion = StreamUtil.readByte(is);
        brokerConnectParms.m_pointVersion = StreamUtil.readByte(is);
        brokerConnectParms.m_buildNumber  = StreamUtil.readInt(is);
    }

    // Versions 3 and greater
      if (srcVer >= 3) {
          brokerConnectParms.m_flags        = StreamUtil.readShort(is);
      }

    // versions 4 and greater
    if (srcVer >= 4) {
        brokerConnectParms.m_clientFCMonitorInterval = StreamUtil.readInt(is);
    }

    return brokerConnectParms;
  }

  /**
   * Return length of Broker Connect Parms
   *
   * @return length of this BrokerConnectParms
   */
  public int length(){
    // 2 bytes of version, 8 of buffer size and 1 of bit field (or of the version 0 FT boolean);
    // the later blocks count only where m_version sends them.
    int ret = 11 /*version + tx buf size + bit field 1 */;

    if (m_version >= 2) {
      if (m_name != null) {
          ret += StringUtil.lengthUTF(m_name);
      } else {
          ret += StringUtil.lengthUTF("");
      }

      // Major short 2, minor and point 1 each, build int 4.
      ret += 8 /* 1 short, 2 bytes, 1 int */;
    }
    if (m_version >= 3) {
      ret += 2 /* m_flags */;
    }
    if (m_version >= 4) {
      ret += 4 /* m_clientFCMonitorInterval */;
    }
    
    return ret;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Version=" + m_version)
    .append(",TXBufferSize=" + m_brokerTransactionBufferSize)
    .append(",FT=" + getFaultTolerantBroker())
    .append(",NPReplUpgrade=" + getNPReplUpgrade());

    sb.append(",Name=" + m_name);
    sb.append(",pdtVers= " + m_majorVersion + "." + 
        m_minorVersion + "." + m_pointVersion + " B " + m_buildNumber);

    sb.append(",Flags=" + m_flags);
    sb.append(",FCMonitorInt=" + m_clientFCMonitorInterval);
    return sb.toString();
  }
  
  public VersionData getProductVersion() {
    // A major version of 0 means the stream carried no product version block (below version 2), so
    // null is returned.
    if (m_majorVersion == 0)
      return null;
    return new VersionData(m_name, m_majorVersion, m_minorVersion,
                           m_pointVersion, m_buildNumber);
  }
}
