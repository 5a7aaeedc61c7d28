import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

/**
 * The line reader that the data files and help.txt go through.
 */
public class DictionaryTest
{
  @Test
  public void readLineSplitsOnLfUnlessReadingWhole() throws IOException
  {
    InputStream in = new ByteArrayInputStream("buku\n\nbaca".getBytes("US-ASCII"));
    assertEquals("buku", Dictionary.readLine(in, true));
    assertEquals("", Dictionary.readLine(in, true));
    assertEquals("baca", Dictionary.readLine(in, true));
    // The end of the stream reads as an empty line.
    assertEquals("", Dictionary.readLine(in, true));
    in = new ByteArrayInputStream("buku\nbaca\n".getBytes("US-ASCII"));
    assertEquals("buku\nbaca\n", Dictionary.readLine(in, false));
  }
}
