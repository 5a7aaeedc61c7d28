/*
 * Runs a word lookup MIDlet: startApp shows a splash canvas, its start command opens the menu
 * list, and handleMenu builds the search form, builds the about form or exits. While the search
 * form is open, a Timer runs SearchTask every 200 ms. SearchTask calls showResults whenever the
 * field text changes. showResults opens the index and translation resources for the query's first
 * letter, findEntry skips to the first index line that starts with the query, and up to four rows
 * fill a ChoiceGroup. showDefinition hands the chosen row's text to the shared ReaderCanvas.
 * searchWord, lastQuery and resultForm are shared between the timer thread and the command
 * listeners.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Dictionary extends MIDlet
{

  /**
   * Cancelled and replaced each time the search form is built, and cancelled by the back command,
   * so tasks from an earlier form stop polling.
   */
  Timer                 searchTimer;
  private Form          resultForm;
  private Command       backCommand;
  private Command       okCommand;
  private Command       moreCommand;
  private Command       aksaraCommand;
  private TextField     searchField;
  /**
   * Lowercased field text written by SearchTask on each tick; showDefinition overwrites it with
   * the chosen headword and then sets it to null.
   */
  protected String   searchWord;
  /**
   * Text SearchTask last acted on; a tick whose field text equals it does nothing.
   */
  String        lastQuery;
  Display               display;
  private List          menuList;
  private String[]      menuItems;
  private Image         helpImage;
  private Image         funImage;
  private Image         whoImage;
  ChoiceGroup           resultList;
  private int           resultCount;
  private String        headword;
  private String        definition;
  /**
   * showResults fills only indexes 0 to 3.
   */
  private String[]      headwords;           // the first 10 headwords
  private String[]      definitions;         // the first 10 definitions
  private ImageItem     logoItem; //logo Applikasi
  private InputStream   indexStream;             // input stream of the Indonesian word file
  private InputStream   translationStream;      // input stream of the Angkola-Mandailing translation file
  /**
   * One canvas is reused for both definitions and the help text.
   */
  ReaderCanvas          reader = new ReaderCanvas();
  private Command 		startCommand;

  public Dictionary()
  {
    // The order must match the case indexes in handleMenu: 0 search, 1 about, 2 exit.
    menuItems = new String[]
    {
      "Mulai",
      "Tentang",
      "Exit"
    };
  }

  public void startApp()
  {
    Command exitCommand;
    Command searchCommand;
    SplashCanvas canvas;

    display = Display.getDisplay(this);
    headwords = new String[10];
    definitions = new String[10];

    exitCommand = new Command("Exit", Command.EXIT, 0);
    searchCommand = new Command("Lanjut Cari", Command.SCREEN, 0);
    startCommand = new Command("Lanjut", Command.SCREEN, 0);
    moreCommand = new Command("Lihat 4 lagi", Command.SCREEN, 4);
    backCommand = new Command("Back", Command.BACK, 4);
    okCommand = new Command("OK", Command.OK, 2);
    Command licenseCommand = new Command("License", Command.SCREEN, 3);
    aksaraCommand = new Command("Aksara Tulak-Tulak", Command.SCREEN, 5);

    // The splash stays until its start command, which StartCommandListener turns into showMenu.
    canvas = new SplashCanvas();
    canvas.addCommand(startCommand);
    canvas.setCommandListener(new StartCommandListener(this));
    display.setCurrent(canvas);
  }
  public final void showMenu()
  {
    Image[] icons = null;
    // If one image fails to load, the rest of the block is skipped, and the failed and later slots
    // keep their previous values, which are null on the first call.
    try
    {
      helpImage = Image.createImage("/help.png");
      funImage = Image.createImage("/hahaha.png");
      whoImage = Image.createImage("/who.png");
    }
    catch (Exception e){
    	//donothing
    }
    icons = new Image[]
    {
      helpImage,
      funImage,
      whoImage,
    };
    // IMPLICIT makes selecting an item fire a command, which MenuCommandListener always passes to
    // handleMenu.
    menuList = new List("Pilihan", Choice.IMPLICIT, menuItems, icons);
    menuList.setCommandListener(new MenuCommandListener(this));
    display.setCurrent(menuList);
  }
  final void handleMenu()
  {
    int choice;

    choice = menuList.getSelectedIndex();

    switch (choice)
    {
      case 0:
        {
          searchField = new TextField("Mesin Pencari","",50,TextField.ANY);
          resultForm = new Form("Ind=>Angkola-Mandailing");
          resultForm.addCommand(okCommand);
          resultForm.addCommand(backCommand);
          resultForm.addCommand(moreCommand);
          resultForm.addCommand(aksaraCommand);

          resultForm.setCommandListener(new SearchCommandListener(this));
          // The field starts empty, so the first tick sees "" differ from " ", clears the form
          // past the field and records "".
          lastQuery = " ";
          try
          {
            TimerTask task = new SearchTask(this);
            // The old timer is cancelled first; the new task first runs after 200 ms and then
            // every 200 ms.
            if(searchTimer!=null)searchTimer.cancel();
            searchTimer = new Timer();
            searchTimer.schedule(task,200,200);
          }
          catch(Exception e)
          {
             e.printStackTrace();
          }

          // The field is item 0, and every clearing loop deletes from index 1, so it survives.
          resultForm.append(searchField);
          display.setCurrent(resultForm);

          break;
        }
      case 1:
        {
          Form aboutForm;

          aboutForm = new Form("Tentang Kamus");
          aboutForm.append(new StringItem("Applikasi:","bersifat free/gratis\n"));
          aboutForm.append(new StringItem("vendor:","www.kamus.example\n"));
          aboutForm.append(new StringItem("Copy Right:","Hak Cipta dilindungi UU"));
          Image logo = null;
		  try
		  {
		  	 logo = Image.createImage("/sanzulu.jpg");
	  	  }
  		  catch (IOException e)
		  {
		  		e.printStackTrace();
		  }
          logoItem = new ImageItem("www.kamus.example",logo,ImageItem.LAYOUT_NEWLINE_BEFORE,null);
          aboutForm.append(logoItem);
          aboutForm.addCommand(backCommand);
          aboutForm.setCommandListener(new AboutCommandListener(this));
          display.setCurrent(aboutForm);

          break;
        }
      case 2:
        {
          destroyApp(true);
          notifyDestroyed();

          break;
        }
    }
  }
  protected final void showResults()
  {
    char firstLetter;

    firstLetter = searchWord.charAt(0);
    if(firstLetter>='a' && firstLetter<='z')
      try
      {
        searchWord.toUpperCase();
        // Example: searchWord "ma" opens /ind_m.dat and /angk_m.dat; closing the previous query's
        // streams first makes reading restart at the top of each file.
        if(indexStream!=null)closeFiles();
        indexStream = getClass().getResourceAsStream("/ind_" + firstLetter + ".dat");
        translationStream = getClass().getResourceAsStream("/angk_" + firstLetter + ".dat");
      }
      catch (Exception e)
      {
        // Deleting index 1 while more than one item remains removes every result row but keeps the
        // field.
        for(int i=1;resultForm.size()>i;)resultForm.delete(i);
        return;
      }

    // findEntry leaves the matching lines in headword and definition, which become row 0.
    findEntry();
    headwords[0] = headword;
    definitions[0] = definition;
    resultCount = 1;

    try
    {
      // Three more lines follow the match, giving at most four rows; past the end of a stream
      // readLine returns "", so later rows become empty strings.
      while (resultCount<4)
      {
        headword = readLine(indexStream, true);
        definition = readLine(translationStream, true);
        headwords[resultCount] = headword;
        definitions[resultCount] = definition;
        resultCount++;
      }
    }
    catch (EOFException eof)
    {
      eof.printStackTrace();
    }
    catch (Exception e)
    {
      for(int i=1;resultForm.size()>i;)resultForm.delete(i);
      e.printStackTrace();
    }
    resultList = new ChoiceGroup("Daftar Kata:", Choice.EXCLUSIVE);
    for (int i = 0; i<resultCount; i++)
    {
      resultList.append(headwords[i], null);
    }
    // The last row is preselected, so the more command copies it into the field, and the next tick
    // lists it together with the three lines after it.
    resultList.setSelectedIndex(resultList.size()-1 , true);
    if(resultForm.size()>=2)
      for(int i=1;resultForm.size()>i;)resultForm.delete(i);
    resultForm.append(resultList);
  }
  public final Form getResultForm()
  {
    return resultForm;
  }

  /**
   * Reads index lines until one begins with searchWord; a translation line is read only when the
   * first letter matches. Example with "mak": "mandi" matches the letter, but 'n' differs from 'k'
   * at position 2, so scanning goes on; "makan" matches and the method returns. At the end of the
   * stream readLine gives "", charAt(0) throws, and the catch returns with headword empty.
   */
  private void findEntry()
  {
    char firstLetter;
    int length;
    int found;
    StringBuffer trimmedDefinition;

    firstLetter = searchWord.charAt(0);
    length = searchWord.length();

    try
    {
      while (true)
      {
        headword = readLine(indexStream, true);
        if (headword!=null && firstLetter==headword.charAt(0))
        {
          definition = readLine(translationStream, true);
          // shorter than the search word, cannot start with it
          if (headword.length()<length)
          {
            continue;
          }
        }
        found = 1;
        for (int j = 0; j<length; j++)
        {
          if (searchWord.charAt(j)!=headword.charAt(j))
          {
            found = 0;
            break;
          }
        }
        if (found!=0)
        {
          trimmedDefinition = new StringBuffer(definition);
          trimmedDefinition.deleteCharAt(0);
          return;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
  }
  /**
   * Reads bytes up to '\n' (10) or the end of the stream. The newline is consumed but not
   * returned. With stopAtNewline false the whole stream becomes one string. Each byte becomes one
   * char, so multibyte text is not decoded. Returns "" both for an empty line and at the end of
   * the stream.
   */
  public static String readLine(InputStream input, boolean stopAtNewline) throws IOException
  {
    int i;
    StringBuffer line;

    line = new StringBuffer();
    while ((i = input.read())!=-1)
    {
      if (!stopAtNewline || i!=10)
      {
        line.append((char)i);
      }
      else
      {
        break;
      }
    }
    return (line.length()>0 ? line.toString() : "");
  }
  public void pauseApp()
  {
  }
  public void destroyApp(boolean b)
  {
  }
  // menampilkan hasil pencarian kata
  protected final void showDefinition(int choice)
  {
    String content = null;

    searchWord = headwords[choice];
    definition = definitions[choice];

    content = definition;
    if(content.length() == 0)
    {
      content = new String("");
    }
    else
    {
      StringBuffer trimmedDefinition = new StringBuffer(content);
      if (trimmedDefinition.length()<=0)
        {
          content = null;
        }
      else
      {
          if(trimmedDefinition.length()>0)
          {
            trimmedDefinition.append("\n");
            trimmedDefinition.insert(0, searchWord+":"+'\n');
            searchWord = null;
          }
          content = trimmedDefinition.toString();
      }
    }

    // getBytes uses the platform default encoding, and ReaderCanvas draws each byte as one glyph.
    reader.setText(content.getBytes());
    reader.setDictionary(this);
    Display.getDisplay(this).setCurrent(reader);

    definition = null;
  }
  /**
   * Closes and clears both streams together, on the assumption that translationStream is open
   * whenever indexStream is.
   */
  void closeFiles() {
	  	if(indexStream!=null)try{indexStream.close();translationStream.close();indexStream=null;translationStream=null;}catch(Exception e){e.printStackTrace();}
  }

  /**
   * These static accessors take the instance and let the listeners and SearchTask reach private
   * fields.
   */
  static Command getBackCommand(Dictionary dictionary)
  {
    return dictionary.backCommand;
  }

  static Command getOkCommand(Dictionary dictionary)
  {
    return dictionary.okCommand;
  }

  static Command getMoreCommand(Dictionary dictionary)
  {
    return dictionary.moreCommand;
  }

  static TextField getSearchField(Dictionary dictionary)
  {
    return dictionary.searchField;
  }

  static Command getAksaraCommand(Dictionary dictionary)
  {
    return dictionary.aksaraCommand;
  }

  static Form getSearchForm(Dictionary dictionary)
  {
    return dictionary.resultForm;
  }
}
