/*
 * Forwards every command from the menu list, including the implicit select, to handleMenu, which
 * acts on the selected index.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class  MenuCommandListener implements CommandListener
{
  private final Dictionary dictionary;

  MenuCommandListener(final Dictionary dictionary)
  {
    this.dictionary = dictionary;
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    dictionary.handleMenu();
  }

}
