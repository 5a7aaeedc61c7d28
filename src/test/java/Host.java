import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts Kamus once a JVM in MicroEmulator's headless host, as the host starts it, and acts on
 * the host's display the way a user would.
 */
final class Host
{
  static Dictionary  dictionary;
  static Displayable splash;
  static Command     lanjut;

  static synchronized void start()
  {
    if (dictionary!=null) return;
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Dictionary"});
    until("the splash screen", () -> current() instanceof SplashCanvas);
    splash = current();
    lanjut = command("Lanjut");
    dictionary = (Dictionary) MIDletBridge.getCurrentMIDlet();
  }

  static DisplayAccess display()
  {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  static Displayable current()
  {
    return display().getCurrent();
  }

  /** Lanjut on the splash screen: the way to the menu. */
  static void toMenu()
  {
    Displayable before = current();
    display().commandAction(lanjut, splash);
    until("the menu", () -> current() instanceof List && current()!=before);
  }

  /** Waits for the screen that an action set: the display shows it a moment later. */
  static <T> T shown(Class<T> type)
  {
    until(type.getName(), () -> type.isInstance(current()));
    return type.cast(current());
  }

  /** Presses a key and waits until the host has handled it and what it queued after it. */
  static void key(int key)
  {
    display().keyPressed(key);
    final CountDownLatch handled = new CountDownLatch(1);
    display().getDisplay().callSerially(handled::countDown);
    until("the key " + key, () -> handled.getCount()==0);
  }

  static Command command(String label)
  {
    for (Object ui : display().getCurrentUI().getCommandsUI())
    {
      Command command = ((CommandUI) ui).getCommand();
      if (command.getLabel().equals(label)) return command;
    }
    throw new AssertionError("no command " + label + " on " + current());
  }

  static void press(String label)
  {
    display().commandAction(command(label), current());
  }

  /** Selects an item of the current list, as the select key does. */
  static void choose(String item)
  {
    List list = (List) current();
    for (int i = 0; i<list.size(); i++)
    {
      if (list.getString(i).equals(item))
      {
        list.setSelectedIndex(i, true);
        display().commandAction(List.SELECT_COMMAND, list);
        return;
      }
    }
    throw new AssertionError("no item " + item);
  }

  static String[] listed(Form form)
  {
    if (form.size()<2) return new String[0];
    ChoiceGroup list = (ChoiceGroup) form.get(1);
    String[] items = new String[list.size()];
    for (int i = 0; i<items.length; i++) items[i] = list.getString(i);
    return items;
  }

  static void until(String what, BooleanSupplier done)
  {
    long end = System.currentTimeMillis() + 5000;
    while (!done.getAsBoolean())
    {
      if (System.currentTimeMillis()>end) throw new AssertionError("timed out waiting for " + what);
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
  }

  /**
   * Paints the current screen, a ReaderCanvas, and reads its text back from where each glyph of
   * the sheet lands: the text of each line by its y on the screen.
   */
  static Screen read()
  {
    display().serviceRepaints();
    Screen screen = new Screen();
    ((ReaderCanvas) current()).paint(screen);
    return screen;
  }

  static final class Screen extends Graphics
  {
    final TreeMap<Integer, StringBuffer> lines = new TreeMap<Integer, StringBuffer>();
    int right;
    private final int[] xs = new AksaraSheetData().getOffsets();
    private final int[] ys = new AksaraSheetData().buildRowOffsets();
    private int ty, clipX, clipY, clipWidth;

    public void setColor(int color) {}
    public void fillRect(int x, int y, int width, int height) {}
    public void translate(int x, int y) { ty += y; }
    public void setClip(int x, int y, int width, int height)
    {
      clipX = x;
      clipY = y;
      clipWidth = width;
    }
    public void drawImage(Image image, int x, int y, int anchor)
    {
      int glyph = 0;
      while (xs[glyph]!=clipX - x || ys[glyph]!=clipY - y) glyph++;
      StringBuffer line = lines.get(clipY + ty);
      if (line==null) lines.put(clipY + ty, line = new StringBuffer());
      int column = clipX/clipWidth;
      while (line.length()<=column) line.append(' ');
      line.setCharAt(column, (char) (glyph + 0x20));
      right = Math.max(right, clipX + clipWidth);
    }

    ArrayList<String> text()
    {
      ArrayList<String> text = new ArrayList<String>();
      for (StringBuffer line : lines.values()) text.add(line.toString());
      return text;
    }
  }
}
