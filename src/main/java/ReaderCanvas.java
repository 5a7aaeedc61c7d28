import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a byte string with a bitmap font sheet, wraps words to the view width, and scrolls by
 * whole lines.
 */
public final class ReaderCanvas extends Canvas implements CommandListener{

	private byte[]		text = new byte[100];
	private int			textLength = 0;

	private int			viewWidth = 0;
	private int			viewHeight = 0;
	private int			maxY = 0;

	private int			scrollDirection = 0;
	private int			scrollY = 0;

	private int[]		glyphOffsetX = null;
	private int[]		glyphOffsetY = null;
	private byte[]		glyphBounds = null;
	private byte[]		glyphAdvances = null;
	private int			lineHeight = 0;
	private int			baseline = 0;
	private static Image	fontImage = null;

	private Dictionary  dictionary;
	private Command backCommand;

	public ReaderCanvas(){
		try{
			backCommand = new Command("Back",Command.BACK,1);
			addCommand(backCommand);
			setCommandListener(this);
			loadFont();

			viewWidth = getWidth();
			viewHeight = getHeight();
			maxY = viewHeight;
		}
		catch(Exception e){
			e.printStackTrace();
		}
	} // ReaderCanvas

	private void loadFont() {
		AksaraSheetData ab = new AksaraSheetData();
		glyphOffsetX = ab.getOffsets();
		glyphOffsetY = ab.buildRowOffsets();
		glyphBounds = ab.getMetrics();
		glyphAdvances = ab.getWidths();
		lineHeight = ab.getCellHeight();
		baseline = ab.getCellWidth();

		String imageFile = ab.getImagePath();
	    	try{
  		    fontImage = Image.createImage(imageFile);
	    	}
    		catch(Exception x){
    		}
	}

	public final void setDictionary(Dictionary dictonary){
		this.dictionary = dictonary;
	}

	public final void setText(byte[] nText){
		this.text = nText;
		textLength = text.length;
		maxY = viewHeight;
		repaint();
	} // setText

	protected final void paint(Graphics g){
		g.setColor(0x00FFFFFF);
		g.fillRect(0,0,viewWidth,viewHeight);

		int x = 0;
		int y = 0;
		int wordBits;
		int wordWidth = 0;
		int wordLength;
		int wordPointer;

		byte[] t = text;
		int textLength = this.textLength;
		Graphics gr = g;

		// Sized to the whole text, so even a text with no break points fits in one line buffer.
		int[] word = new int[t.length];

		if(scrollDirection == -1){
			// Scrolls down only while the last laid-out height (maxY) extends past the visible
			// bottom. With a 200 px view and 14 px lines, one step is 14*14=196 px.
			if((viewHeight - scrollY) < maxY){
				scrollY -= (viewHeight / lineHeight
						* lineHeight);
			}

			scrollDirection = 0;
		} // if

		else if(scrollDirection == 1){
			if(scrollY < 0){
				scrollY += (viewHeight / lineHeight
						* lineHeight);

				// Clamp so the first line never moves below the top.
				if(scrollY > 0) scrollY = 0;
			}

			scrollDirection	= 0;
		} // else if

		gr.translate(0,scrollY);

		wordLength = 0;
		wordBits = 0;
		wordWidth = 0;
		wordPointer = 0;
		int lastSpace = 0;

		// 1. Break the text into words and draw them:

		for(int i = 0 ; i < textLength ; i++){
			wordBits = t[i];

			// Bytes are signed; map them to 0..255.
			if(wordBits < 0) {
					wordBits += 256;
			}

			// Drops control bytes except newline.
			if(wordBits < 0x20 && !(wordBits == 0x0A)) continue;

			// space
			if(wordBits == 0x7C) {
				lastSpace = i;
			} else {
				// Glyph index is the byte minus 0x20. Index 0 is the space and also a break point.
				// A newline turns negative and is not stored.
				wordBits -= 0x20;

				if(wordBits >= 0) {
					if(wordBits == 0) {
						lastSpace = i;
					}

					word[wordLength++] = wordBits;
					wordWidth += glyphAdvances[wordBits];
				}
					
			} // else

			// a line feed (0x0A) forces a line break
			if((wordWidth < viewWidth - 5) && wordBits != (0x0A - 0x20)){
				continue;
			} // if

			// EndWordBreak

			if(wordBits == 0x0A - 0x20){
				wordPointer = i;
			} else {
				wordPointer = i;
				
				// Break at the last space if there is one, otherwise at the current byte.
				// lastSpace 0 doubles as "none".
				if(lastSpace != 0) {
					
					wordPointer = lastSpace;
				}
			}	// else

			// Draws only the glyphs before the break point. i is reset to wordPointer below, so
			// the rest is rescanned for the next line.
			int drawCount = wordLength + (wordPointer - i);

			x = 0;

			for(int w = 0 ; w != drawCount ; w++){
				wordBits = word[w];

				if(wordBits <= 0){
					x += glyphAdvances[0];
				} // if
				else{
					int si = wordBits;
					// glyphBounds holds four bytes per glyph: clip width, clip height, x offset
					// and a vertical offset.
					wordBits <<= 2;

					int cx = x + glyphBounds[wordBits + 2];
					int cy = y + baseline - glyphBounds[wordBits + 3] - glyphBounds[wordBits + 1];

					// The clip shows one glyph cell, and the whole sheet is shifted so that this
					// glyph lands at (cx, cy).
					gr.setClip(
					cx,
					cy,
					glyphBounds[wordBits],
					glyphBounds[wordBits + 1]
					);

					gr.drawImage(
					fontImage,
					cx - glyphOffsetX[si],
					cy - glyphOffsetY[si],
					Graphics.TOP | Graphics.LEFT
					);

					x += glyphAdvances[si];
				} // else
			} // for

			i = wordPointer;

			wordLength = 0;
			wordWidth = 0;

			lastSpace = 0;

			y += lineHeight;

			if(y > viewHeight){
				// Down-scrolling checks against this height.
				maxY = y;
			} // if
		} // for
	} // paint

	public final void commandAction(Command c, Displayable d) {
		if(c == backCommand){
			// Reset so the next text opens at its top.
			scrollY = 0;
			
			   Display.getDisplay(dictionary).setCurrent(dictionary.getResultForm());
		}
	} // commandAction

	protected final void keyPressed(int key){

		// Keys 1 and 2 both jump to the top and reload the font sheet.
		if(key == Canvas.KEY_NUM1){
			scrollY = 0;
			loadFont();
			repaint();
			return;
		} // if
		if(key == Canvas.KEY_NUM2){
			scrollY = 0;
			loadFont();
			repaint();
			return;
		} // if

		if(getGameAction(key) == Canvas.UP){
			scrollDirection = 1;
			repaint();
		} // if

		else if(getGameAction(key) == Canvas.DOWN){
			scrollDirection = -1;
			repaint();
		} // else if
	} // keyPressed

	protected final void keyReleased(int key){
	} // keyReleased

} // ReaderCanvas
