/**
 * Layout of the bitmap font sheet that ReaderCanvas draws from: one glyph for each byte from 0x20
 * to 0xFF, in equal square cells, COLUMNS to a row.
 */
final class  AksaraSheetData
{
  private static final int GLYPHS = 224;
  private static final int COLUMNS = 16;
  private static final int CELL = 14;
  // Each glyph sits at the left of its cell and advances the pen by this much.
  private static final int GLYPH_WIDTH = 7;

  /**
   * x of each glyph in the sheet.
   */
  public final int[] getOffsets()
  {
    int[] offsets = new int[GLYPHS];
    for (int i = 0; i<GLYPHS; i++)
    {
      offsets[i] = i%COLUMNS*CELL;
    }
    return offsets;
  }

  /**
   * y of each glyph in the sheet.
   */
  public final int[] buildRowOffsets()
  {
    int[] offsets = new int[GLYPHS];
    for (int i = 0; i<GLYPHS; i++)
    {
      offsets[i] = i/COLUMNS*CELL;
    }
    return offsets;
  }

  /**
   * Four bytes a glyph: clip width, clip height, x offset, vertical offset.
   */
  public final byte[] getMetrics()
  {
    byte[] metrics = new byte[GLYPHS*4];
    for (int i = 0; i<GLYPHS; i++)
    {
      metrics[i*4] = GLYPH_WIDTH;
      metrics[i*4+1] = CELL;
    }
    return metrics;
  }

  public final byte[] getWidths()
  {
    byte[] widths = new byte[GLYPHS];
    for (int i = 0; i<GLYPHS; i++)
    {
      widths[i] = GLYPH_WIDTH;
    }
    return widths;
  }

  public final int getCellHeight()
  {
    return CELL;
  }

  public final int getCellWidth()
  {
    return CELL;
  }

  public final String getImagePath()
  {
    return "/aksara.png";
  }
}
