/*
 * Draws a fixed-size label: an image at the left with text beside it, switched to a grey copy of
 * the image and a dark-grey rounded frame while the mouse is over it. The mouse-track listener
 * flips the hover flag and forces an immediate repaint, and the paint listener reads that flag to
 * choose which look to draw. setImage and setText must be called before the first paint, because
 * painting uses both. The label owns only the grey copy, which it frees on dispose.
 */
package com.solvevan.bte.esic.services.ui.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * a custom label.
 *
 */
public class ESICCustomLabel extends Composite {
  private Image image;
  private Image grayedImage;
  private String text;
  private boolean isHover = false;
  /**
   * Gradient stops: band i runs from colour i to colour i+1, so there must be one more colour than
   * percentages (seven against six).
   */
  private Color[] gradientColors;
  /**
   * Cumulative heights as a percentage of the label height; the final 100 makes the last band
   * reach the bottom, and the repeated 100 yields a band of zero height.
   */
  private int[] gradientPercents;
  /**
   * Padding around the 32-pixel image; it also sets the text's x offset, 32 + 2 * 3 = 38.
   */
  private int marge = 3;

  public ESICCustomLabel(Composite parent, int style) {
    super(parent, style);
    // The colours come from SWTResourceManager by hex string, and this label never disposes them.
    gradientColors = new Color[] {
      getColor("#F3F9FF"), 
      getColor("#D0DFEE"), 
      getColor("#CEDDED"), 
      getColor("#CEDDED"), 
      getColor("#D2E1F0"),
      getColor("#D2E1F0"), 
      getColor("#FFFFFF")
    };
    gradientPercents = new int[] {
      20,
      45,
      60,
      70,
      100,
      100
    };
    addPaintListener(paintListener);
    addMouseTrackListener(mouseTrackAdapter);
    // SWT disposes children without calling their dispose(): the grayed copy is released here.
    addDisposeListener(e -> {
      if (grayedImage != null) {
        grayedImage.dispose();
      }
    });
  }

  @Override
  public Point computeSize(int wHint, int hHint, boolean changed) {
    // Hints are ignored: the size is always 150 by 32 + 2 * 3 = 38 pixels.
    return new Point(150, 32 + 2 * marge);
  }

  private Color getColor(String rgbString) {
    return SWTResourceManager.getInstance().getColor(rgbString);
  }

  PaintListener paintListener = new PaintListener() {
    public void paintControl(PaintEvent e) {
      GC gc = e.gc;
      gc.setAntialias(SWT.ON);
      Rectangle rect = getBounds();
      // The hover look draws the grey copy, a dark-grey frame inset 2 pixels at top and bottom,
      // and then restores the previous foreground so later drawing with this GC is unaffected.
      if (isHover) {
        
        gc.drawImage(grayedImage, marge, marge);
        Color oldForeground = gc.getForeground();
        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
        gc.drawRoundRectangle(0, 2, rect.width-1, rect.height - 4 - 1, 4, 4);
        // Text is drawn transparently at x = 38, just right of the padded image, at y = 10.
        gc.drawText(text, 32 + 2 * marge, 10, true);
        gc.setForeground(oldForeground);
        
      } else {
        gc.drawImage(image, marge, marge);
        gc.drawText(text, 32 + 2 * marge, 10, true);
      }

    }
  };

  MouseTrackAdapter mouseTrackAdapter = new MouseTrackAdapter() {

    @Override
    public void mouseEnter(MouseEvent e) {
      isHover = true;
      // redraw only queues a repaint; update then paints it at once, so the hover change shows
      // without waiting.
      redraw();
      update();
    }

    @Override
    public void mouseExit(MouseEvent e) {
      isHover = false;
      redraw();
      update();
    }
  };

  /**
   * Fills the height in cumulative bands. For a height of 38: the first band is 20*38/100 = 7
   * pixels, the next 45*38/100 - 7 = 17 - 7 = 10, so integer rounding never leaves gaps. A null
   * colour falls back to the GC background.
   */
  private void drawGradient(GC gc) {
    Rectangle rect = getBounds();
    Color fg = gc.getForeground();
    Color bg = gc.getBackground();
    Color lastColor = gradientColors[0];
    if (lastColor == null) {
      lastColor = bg;
    }
    int pos = 0;

    for (int i = 0; i < gradientPercents.length; ++i) {
      gc.setForeground(lastColor);
      lastColor = gradientColors[i + 1];
      if (lastColor == null) {
        lastColor = bg;
      }
      gc.setBackground(lastColor);
      final int gradientHeight = gradientPercents[i] * rect.height / 100 - pos;
      gc.fillGradientRectangle(0, pos, rect.width, gradientHeight, true);
      pos += gradientHeight;
    }

  }

  /**
   * The caller keeps ownership of the given image; only the grey copy made from it is owned here,
   * and any earlier copy is disposed before the new one is made, so setting the image again does
   * not leak.
   */
  public void setImage(Image image) {
    this.image = image;
    if (grayedImage != null) {
      grayedImage.dispose();
    }
    grayedImage = new Image(getDisplay(), image, SWT.IMAGE_GRAY);
  }

  public void setText(String text) {
    // No repaint is requested here; the new text shows at the next paint.
    this.text = text;
  }

}
