/*
 * Routes result-form commands: back stops polling and shows the menu, OK opens the selected row,
 * more copies the selected row into the search field, and the aksara command shows help text.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class  SearchCommandListener implements CommandListener
{
  private final Dictionary  dictionary;

  SearchCommandListener(final Dictionary dictionary)
  {
    this.dictionary = dictionary;
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    int choice;
    int selectedIndex;

    if (command==Dictionary.getBackCommand(dictionary))
    {
      // Cancelling stops SearchTask from updating a form that is no longer shown.
      if(dictionary.searchTimer!=null)dictionary.searchTimer.cancel();
      dictionary.showMenu();
    }
    else if (command==Dictionary.getOkCommand(dictionary))
    {
      choice = dictionary.resultList.getSelectedIndex();
      dictionary.showDefinition(choice);
    }
    else if(command==Dictionary.getMoreCommand(dictionary))
    {
      // The new field text differs from lastQuery, so the next tick searches from that word.
      selectedIndex = dictionary.resultList.getSelectedIndex();
      dictionary.searchWord = dictionary.resultList.getString(selectedIndex);
      Dictionary.getSearchField(dictionary).setString(dictionary.searchWord);
    }
    else if (command==Dictionary.getAksaraCommand(dictionary))
    {
    	  // The whole help resource is read as one string and shown in the reader.
    	  InputStream   inStream = dictionary.getClass().getResourceAsStream("/help.txt");
    	  String content = null;
    	  try{
  		  // stopAtNewline false reads the whole help file as one string.
  		  content = Dictionary.readLine(inStream, false);
     	  }catch(Exception e){}
            dictionary.reader.setText(content.getBytes());
            dictionary.reader.setDictionary(dictionary);
            dictionary.display.setCurrent(dictionary.reader);
    }
  }
}
