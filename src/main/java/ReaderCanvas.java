/*
 * Draws byte text with a bitmap font, wrapping words and paging the text vertically. loadFont
 * takes per-glyph tables and the sheet image path from AksaraSheetData, and setText stores the
 * bytes and repaints. paint maps each byte to glyph index byte minus 0x20 and collects glyphs
 * until the line nears the view width or a line feed arrives. It then breaks back to the last
 * space or '|' and draws each glyph by clipping to its cell and offsetting the whole sheet image.
 * keyPressed records a scroll direction that the next paint applies, one page at a time.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ReaderCanvas extends Canvas implements CommandListener{

	private byte[]		text = new byte[100];
	private int			textLength = 0;

	private int			viewWidth = 0;
	private int			viewHeight = 0;
	/**
	 * Bottom of the last line drawn past the view height; paging down stops once the view reaches
	 * it, and setText resets it.
	 */
	private int			maxY = 0;

	/**
	 * 1 means up, -1 down and 0 none; keyPressed sets it, and paint applies and resets it.
	 */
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
		AksaraSheetData sheet = new AksaraSheetData();
		glyphOffsetX = sheet.getOffsets();
		glyphOffsetY = sheet.buildRowOffsets();
		glyphBounds = sheet.getMetrics();
		glyphAdvances = sheet.getWidths();
		lineHeight = sheet.getCellHeight();
		baseline = sheet.getCellWidth();

		String imageFile = sheet.getImagePath();
	    	try{
  		    fontImage = Image.createImage(imageFile);
	    	}
    		catch(Exception x){
    		}
	}

	public final void setDictionary(Dictionary dictionary){
		this.dictionary = dictionary;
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

		int[] word = new int[t.length];

		// Moves by the whole lines that fit the view: with height 200 and lineHeight 14, 200/14*14
		// = 196 pixels.
		if(scrollDirection == -1){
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

				if(scrollY > 0) scrollY = 0;
			}

			scrollDirection	= 0;
		} // else if

		g.translate(0,scrollY);

		wordLength = 0;
		wordBits = 0;
		wordWidth = 0;
		wordPointer = 0;
		int lastSpace = 0;

		// Break the text into lines and draw them:

		for(int i = 0 ; i < textLength ; i++){
			wordBits = t[i];

			// Bytes are signed; adding 256 maps them to 0..255.
			if(wordBits < 0) {
					wordBits += 256;
			}

			if(wordBits < 0x20 && !(wordBits == 0x0A)) continue;

			// '|' is a break point and is not drawn.
			if(wordBits == 0x7C) {
				lastSpace = i;
			} else {
				// A space becomes glyph 0 and a break point; a line feed becomes negative and is
				// not stored.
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

			if(wordBits == 0x0A - 0x20){
				wordPointer = i;
			} else {
				wordPointer = i;
				
				if(lastSpace != 0) {
					
					wordPointer = lastSpace;
				}
			}	// else

			// Glyphs collected after the break point are dropped: with 12 collected, i at 30 and
			// the break at 26, 12+(26-30) = 8 are drawn, and reading resumes at 27.
			int drawCount = wordLength + (wordPointer - i);

			x = 0;

			for(int w = 0 ; w != drawCount ; w++){
				wordBits = word[w];

				if(wordBits <= 0){
					x += glyphAdvances[0];
				} // if
				else{
					int glyph = wordBits;
					// glyphBounds holds four bytes per glyph: clip width, clip height, x offset,
					// and a y value subtracted from the baseline.
					wordBits <<= 2;

					int cx = x + glyphBounds[wordBits + 2];
					int cy = y + baseline - glyphBounds[wordBits + 3] - glyphBounds[wordBits + 1];

					// Clipping to the glyph cell and then drawing the whole sheet, shifted by the
					// glyph's sheet offset, shows only that glyph.
					g.setClip(
					cx,
					cy,
					glyphBounds[wordBits],
					glyphBounds[wordBits + 1]
					);

					g.drawImage(
					fontImage,
					cx - glyphOffsetX[glyph],
					cy - glyphOffsetY[glyph],
					Graphics.TOP | Graphics.LEFT
					);

					x += glyphAdvances[glyph];
				} // else
			} // for

			i = wordPointer;

			wordLength = 0;
			wordWidth = 0;

			lastSpace = 0;

			y += lineHeight;

			if(y > viewHeight){
				maxY = y;
			} // if
		} // for
	} // paint

	public final void commandAction(Command c, Displayable d) {
		// The scroll is reset so the next text starts at the top.
		if(c == backCommand){
			scrollY = 0;
			
			   Display.getDisplay(dictionary).setCurrent(dictionary.getResultForm());
		}
	} // commandAction

	protected final void keyPressed(int key){

		// Keys 1 and 2 both jump to the top and reload the font tables.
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
