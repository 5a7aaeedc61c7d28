/*
 * Each test drives the Kamus MIDlet through MicroEmulator's display by way of Host, as a user
 * would. Tests reach the menu, open the search form with Mulai, set the text in its field (item
 * 0), then poll until the choice group (item 1) shows the expected words. Reader screens are
 * checked by painting them into Host.Screen and reading the glyphs back as text. All tests share
 * the one running MIDlet and its stored splash screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of Kamus, run in MicroEmulator and driven through its display.
 */
public class KamusTest
{
  @BeforeClass
  public static void startMidlet()
  {
    // Host.start does nothing after its first call in this JVM, so every test in the class runs
    // against the same MIDlet.
    Host.start();
  }

  @Before
  public void fromMenu()
  {
    // Before each test, Lanjut is sent to the stored splash screen, and the test waits until a new
    // List, the menu, is showing.
    Host.toMenu();
  }

  private static Form search()
  {
    Host.choose("Mulai");
    return Host.shown(Form.class);
  }

  private static void type(Form form, String text)
  {
    ((TextField) form.get(0)).setString(text);
  }

  private static void assertListed(Form form, String... words)
  {
    // The list fills in a moment after typing, so this polls for up to five seconds until item 1
    // holds exactly these words, in order.
    Host.until(Arrays.toString(words), () -> Arrays.equals(words, Host.listed(form)));
  }

  @Test
  public void startShowsSplashThenMenu()
  {
    // The splash screen paints its images; Lanjut (found at start) led to the menu.
    ((SplashCanvas) Host.splash).paint(Image.createImage(240, 320).getGraphics());
    List menu = (List) Host.current();
    assertEquals("Pilihan", menu.getTitle());
    assertEquals(3, menu.size());
    assertEquals("Mulai", menu.getString(0));
    assertEquals("Tentang", menu.getString(1));
    assertEquals("Exit", menu.getString(2));
  }

  @Test
  public void searchListsMatchAndFollowingEntries()
  {
    Form form = search();
    assertEquals("Ind=>Angkola-Mandailing", form.getTitle());
    type(form, "ka");
    assertListed(form, "kaki", "kami", "kampung", "kamu");
    assertEquals(3, ((ChoiceGroup) form.get(1)).getSelectedIndex());
    type(form, "");
    // An empty query removes the choice group, which leaves only the text field on the form.
    Host.until("the list to clear", () -> form.size()==1);
    type(form, "KAM");
    // Upper-case input still finds lowercase headwords; the list starts at the first match and
    // always runs to four entries.
    assertListed(form, "kami", "kampung", "kamu", "kata");
  }

  @Test
  public void prefixScanSkipsShorterHeadwordsAndFindsNoneWithoutMatch()
  {
    Form form = search();
    // "mata" is shorter than the query and starts it; it is skipped, not compared.
    type(form, "matahari");
    assertListed(form, "matahari", "mati", "mereka", "minum");
    // No match lists no word.
    type(form, "kz");
    // With no match the choice group keeps four items, each with empty text.
    assertListed(form, "", "", "", "");
  }

  @Test
  public void okReadsTheEntryAndBackReturns()
  {
    Form form = search();
    type(form, "matahari");
    assertListed(form, "matahari", "mati", "mereka", "minum");
    ((ChoiceGroup) form.get(1)).setSelectedIndex(0, true);
    Host.press("OK");
    Host.shown(ReaderCanvas.class);
    // Host.read gives one string per drawn line, ordered by y: the headword with a colon, then its
    // meaning.
    assertEquals(Arrays.asList("matahari:", "mata ni ari"), Host.read().text());
    Host.press("Back");
    assertTrue(Host.shown(Form.class)==form);
  }

  @Test
  public void moreListsFromTheSelectedHeadword()
  {
    Form form = search();
    type(form, "ma");
    assertListed(form, "makan", "malam", "malu", "mandi");
    // Pressing this puts the selected headword, here "mandi", into the field, and the listing
    // restarts from it.
    Host.press("Lihat 4 lagi");
    assertEquals("mandi", ((TextField) form.get(0)).getString());
    assertListed(form, "mandi", "marah", "mata", "matahari");
  }

  @Test
  public void aksaraShowsTheHelpText() throws Exception
  {
    search();
    Host.press("Aksara Tulak-Tulak");
    Host.shown(ReaderCanvas.class);
    InputStream in = getClass().getResourceAsStream("/help.txt");
    // Passing false reads the whole stream as one string rather than stopping at a line feed.
    String help = Dictionary.readLine(in, false);
    // Words are what the reader shows: it wraps lines and draws no space.
    assertEquals(Arrays.asList(help.trim().split("\\s+")),
        Arrays.asList(String.join(" ", Host.read().text()).trim().split("\\s+")));
  }

  @Test
  public void readerWrapsAndScrollsByWholeScreens()
  {
    search();
    Host.press("Aksara Tulak-Tulak");
    ReaderCanvas reader = Host.shown(ReaderCanvas.class);
    Host.Screen screen = Host.read();
    // The first line is the title, and no glyph lands past the right edge. Text reaches the bottom
    // of the screen, so there is a later page to scroll to.
    assertEquals("Aksara Tulak-Tulak", screen.text().get(0));
    assertTrue(screen.right<=reader.getWidth());
    assertTrue(screen.lines.lastKey()>=reader.getHeight());
    int lineHeight = new AksaraSheetData().getCellHeight();
    // A page is the height of the whole lines that fit; for example, a height of 320 gives 320/14
    // = 22 lines, which is 308 pixels.
    int page = reader.getHeight()/lineHeight*lineHeight;

    assertEquals(0, top());
    // DOWN moves the text up by one page and UP brings it back; a further UP at the top leaves it
    // at 0.
    Host.key(reader.getKeyCode(Canvas.DOWN));
    assertEquals(-page, top());
    Host.key(reader.getKeyCode(Canvas.UP));
    assertEquals(0, top());
    Host.key(reader.getKeyCode(Canvas.UP));
    assertEquals(0, top());
    Host.key(reader.getKeyCode(Canvas.DOWN));
    // KEY_NUM1 and KEY_NUM2 each return a scrolled page to the top.
    Host.key(Canvas.KEY_NUM1);
    assertEquals(0, top());
    Host.key(reader.getKeyCode(Canvas.DOWN));
    Host.key(Canvas.KEY_NUM2);
    assertEquals(0, top());
  }

  /** The y of the first line of text on the screen. */
  private static int top()
  {
    // The lines map is keyed by screen y with the translation included, so its first key is the y
    // of the top line, which is negative after scrolling down.
    return Host.read().lines.firstKey();
  }

  @Test
  public void backFromSearchReturnsToMenuAndStopsPolling() throws Exception
  {
    Form form = search();
    Host.press("Back");
    assertEquals("Pilihan", Host.shown(List.class).getTitle());
    // Once the form has been left, typing into it adds no list, even after 600 ms.
    type(form, "ka");
    Thread.sleep(600);
    assertEquals(1, form.size());
  }

  @Test
  public void aboutShowsItsTextsAndLogo()
  {
    Host.choose("Tentang");
    Form about = Host.shown(Form.class);
    assertEquals("Tentang Kamus", about.getTitle());
    assertEquals("Applikasi:", ((StringItem) about.get(0)).getLabel());
    assertEquals("vendor:", ((StringItem) about.get(1)).getLabel());
    assertEquals("Copy Right:", ((StringItem) about.get(2)).getLabel());
    assertNotNull(((ImageItem) about.get(3)).getImage());
    Host.press("Back");
    assertEquals("Pilihan", Host.shown(List.class).getTitle());
  }
}
