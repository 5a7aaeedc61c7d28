/*
 * Any command on the splash canvas opens the main menu through showMenu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class  StartCommandListener implements CommandListener
{
  private final Dictionary dictionary;

  StartCommandListener(final Dictionary dictionary)
  {
    this.dictionary = dictionary;
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    dictionary.showMenu();
  }

}
