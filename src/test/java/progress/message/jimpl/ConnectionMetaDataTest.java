/*
 * Checks the JMS connection metadata's provider version string (release name, " b", build number)
 * and its JMSX property names.
 */
package progress.message.jimpl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import progress.message.zclient.Version;

public class ConnectionMetaDataTest
{
  @Test
  public void reportsProviderVersionAndJmsxProperties() throws Exception
  {
    javax.jms.ConnectionMetaData meta = new ConnectionMetaData();
    assertEquals(Version.getReleaseName() + " b" + Version.getBuildNumber(),
                 meta.getProviderVersion());
    // The names are compared as lists, so their order counts too.
    assertEquals(Arrays.asList("JMSXGroupID", "JMSXGroupSeq", "JMSXUserID", "JMSXDeliveryCount"),
                 Collections.list(meta.getJMSXPropertyNames()));
  }
}
