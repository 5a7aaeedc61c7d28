/*
 * Fills the screen black, draws the splash image at x 0 every 30 pixels down, and centres the
 * second image 38 pixels above the bottom; the screen size is read once at construction.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class  SplashCanvas extends Canvas
{
  private Image splashImage;
  private Image urlImage;
  private int   height = getHeight();
  private int   width = getWidth();

  public SplashCanvas()
  {
    try
    {
      splashImage = Image.createImage("/splash.png");
      urlImage = Image.createImage("/url.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void paint(Graphics g)
  {
      g.setColor(0);
      g.fillRect(0, 0, width, height);
      for (int j = 0; j*30<=height; j++)
      {
        g.drawImage(splashImage, 0, j*30, Graphics.LEFT|Graphics.TOP);
      }
      g.drawImage(urlImage, width/2, height-38, Graphics.HCENTER|Graphics.TOP);
  }

}
