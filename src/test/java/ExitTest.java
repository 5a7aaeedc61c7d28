import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit ends the MIDlet, so it runs in a JVM of its own.
 */
public class ExitTest
{
  @Test
  public void exitEndsTheMidlet()
  {
    Host.start();
    Host.toMenu();
    Host.choose("Exit");
    assertTrue(MIDletBridge.getCurrentMIDlet()!=Host.dictionary);
  }
}
