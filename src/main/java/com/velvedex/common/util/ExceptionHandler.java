/*
 * Declares exception handling, with an AWT Frame supplied as the parent window.
 */
package com.velvedex.common.util;

import java.awt.Frame;

public interface ExceptionHandler
{
   void setFrameForExceptionHandling (Frame parent);
   void handleException (Exception e);
}
