/*
 * Reports the JMS 2.0 specification level and the provider identity for a connection, taking the
 * provider's major, minor and build numbers from the client Version class.
 */
package progress.message.jimpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;

import progress.message.zclient.SessionConfig;
import progress.message.zclient.Version;

public class ConnectionMetaData implements javax.jms.ConnectionMetaData
{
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
        // Appends " b" and the build number to the release name, so build 682 yields a string
        // ending in " b682".
        return SessionConfig.RELEASE_NAME + " b" + Version.getBuildNumber();
    }

    public int getProviderMajorVersion() throws JMSException {
  return Version.getMajorVersion();
    }

    public int getProviderMinorVersion() throws JMSException {
  return Version.getMinorVersion();
    }

    public Enumeration getJMSXPropertyNames() throws JMSException {
        // Built afresh on every call, so each caller gets its own enumeration of the four names.
        Vector list = new Vector();
 
  list.addElement("JMSXGroupID");
  list.addElement("JMSXGroupSeq");
  list.addElement("JMSXUserID");
  list.addElement("JMSXDeliveryCount");

  return list.elements();
    }
}
