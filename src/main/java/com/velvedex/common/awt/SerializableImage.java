/*
 * Copies an image's pixels into plain serializable fields so the picture can be rebuilt after
 * deserialization, when the transient image and toolkit are gone.
 */
package com.velvedex.common.awt;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.Serializable;

public class SerializableImage implements Serializable
{

  transient Image image;
  transient Toolkit tk;
  int height;
  int width;
  int pixels[];


  public SerializableImage(Image img) throws AWTException, InterruptedException
  {
    saveImage(img);
  }


  public SerializableImage clearImage()
  {
    image = null;
    return this;
  }


  private void saveImage(Image aimage) throws AWTException, InterruptedException
  {
    image = aimage;

    // Width and height of -1 grab the whole image, and forcing RGB makes getPixels return an int
    // array in the default RGB model, which is what the cast below expects.
    PixelGrabber pixelgrabber = new java.awt.image.PixelGrabber(image, 0, 0, -1, -1, true);
    if(!pixelgrabber.grabPixels())
    {
      throw new AWTException("grabber aborted");
    }
    width = pixelgrabber.getWidth();
    height = pixelgrabber.getHeight();

    pixels = (int[])pixelgrabber.getPixels();

    tk = null;
  }


  public SerializableImage(Image aimage, int aint, int aint1) throws AWTException, InterruptedException
  {
    // Asks the default toolkit to start preparing the image at the given size before its pixels
    // are grabbed.
    getTk().prepareImage(aimage, aint, aint1, null);
    saveImage(aimage);
  }


  public Image getImage()
  {
    return getImage(null);
  }


  private Toolkit getTk()
  {
    if(tk == null)
    {
      tk = Toolkit.getDefaultToolkit();
    }
    return tk;
  }

  public Image getImage(Component c)
  {
    // Rebuilt lazily from the saved pixels, with the scanline length equal to width; clearImage
    // forces this path on the next call.
    if(image == null)
    {
      if(c == null)
      {
        image = getTk().createImage(new MemoryImageSource(width, height, pixels, 0, width));
      }
      else
      {
        image = c.createImage(new MemoryImageSource(width, height, pixels, 0, width));
      }
    }
    return image;
  }
}
