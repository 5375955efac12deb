package progress.message.jimpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;

import progress.message.zclient.SessionConfig;

public class ConnectionMetaData implements javax.jms.ConnectionMetaData
{
    /**
     * Fixed JMS specification level this provider reports; it matches the major and minor values
     * below.
     */
    public String getJMSVersion() throws JMSException {
  return "2.0";    
    }

    public int getJMSMajorVersion() throws JMSException {
  return 2;
    }

    public int getJMSMinorVersion() throws JMSException {
  return 0;
    }

    public String getJMSProviderName() throws JMSException {
  return "SonicMQ/Java";
    }

    public String getProviderVersion() throws JMSException {
        // The build number is written here as a literal rather than read from a version class, so
        // it has to be kept in step by hand.
        return SessionConfig.RELEASE_NAME + " b" + 682;
    }

    public int getProviderMajorVersion() throws JMSException {
  return 14;
    }

    public int getProviderMinorVersion() throws JMSException {
  return 0;
    }

    /**
     * Returns a fresh enumeration on every call, listing the four JMSX properties supported.
     */
    public Enumeration getJMSXPropertyNames() throws JMSException {
        Vector list = new Vector();
 
  list.addElement("JMSXGroupID");
  list.addElement("JMSXGroupSeq");
  list.addElement("JMSXUserID");
  list.addElement("JMSXDeliveryCount");

  return list.elements();
    }
}
