/*
 * Returns from the about form to the main menu when the shared back command fires; any other
 * command is ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class  AboutCommandListener implements CommandListener
{
  private final Dictionary dictionary;

  AboutCommandListener(final Dictionary dictionary)
  {
    this.dictionary = dictionary;
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    if (command==Dictionary.getBackCommand(dictionary))
    {
      dictionary.showMenu();
    }
  }
}
