package com.velvedex.common.util;

import java.awt.Image;

public interface Imaged
{
   /**
   * Returns the image associated with this object.
   *
   * @return the image
   */
   Image getImage ();
}
