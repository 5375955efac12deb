/*
 * Checks what the main methods of the client and sdf Version classes print, by capturing standard
 * output, and the sdf version text.
 */
package progress.message.zclient;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest
{
  private static String run(Runnable main)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Autoflush sends each println to the buffer, and the finally block restores stdout even if
    // main throws.
    System.setOut(new PrintStream(buf, true));
    try {
      main.run();
    } finally {
      System.setOut(out);
    }
    // Line separators become \n so the expected strings hold on any platform.
    return buf.toString().replace(System.lineSeparator(), "\n");
  }

  @Test
  public void clientVersionMainPrintsFieldsAndRevision()
  {
    assertEquals("MAJOR_VERSION=14\nMINOR_VERSION=0.10\nBUILD_NUMBER=682\nREVISION="
                 + Version.getRevisionNumber() + "\n",
                 run(() -> Version.main(new String[0])));
  }

  @Test
  public void sdfVersionMainPrintsFieldsAndVersionText()
  {
    assertEquals("MAJOR_VERSION=14\nMINOR_VERSION=0.10\nBUILD_NUMBER=682\n",
                 run(() -> com.bradetec.sdf.Version.main(new String[0])));
    assertEquals("Release 14.0.10 Build Number 682", com.bradetec.sdf.Version.getVersionText());
  }
}
