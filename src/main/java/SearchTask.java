/*
 * Runs on the timer thread every 200 ms: when the lowercased field text changes, it refreshes the
 * results, or clears them if the text is empty, and then records the text.
 */
import java.util.TimerTask;

final class  SearchTask extends TimerTask
{
  private final Dictionary dictionary;

  SearchTask(final Dictionary dictionary)
  {
    this.dictionary = dictionary;
  }

  public final void run()
  {
      dictionary.searchWord = Dictionary.getSearchField(dictionary).getString().toLowerCase();
      if(dictionary.lastQuery.equals(dictionary.searchWord))return;

      if(dictionary.searchWord.length()>0)
        dictionary.showResults();
      else
      {
        for(int i=1;Dictionary.getSearchForm(dictionary).size()>i;)Dictionary.getSearchForm(dictionary).delete(i);
      }

      dictionary.lastQuery = dictionary.searchWord;
  }
}
