/*
 * Restricts typing in a text field to the characters of a decimal number. Every constructor passes
 * its arguments to the superclass and then registers the same keyTyped filter, so behaviour
 * doesn't depend on which constructor is used, and a change to the filter must be repeated in all
 * five copies. The filter lets through digits, the point, Delete, Backspace, Tab, Enter and a
 * minus sign on an empty field. Anything else beeps and is consumed before it reaches the text.
 */
package com.velvedex.common.awt;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class FloatTextField
    extends NCTextField {

  public FloatTextField() {
    super();

    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();

        // Each check returns early to let the character through; reaching the end of the method
        // means rejection.
        if (Character.isDigit(c)) {
          return;
        }

        if (c == '.')
          return;

        // Key-code constants are compared with the typed char; this matches because VK_DELETE,
        // VK_BACK_SPACE, VK_TAB and VK_ENTER equal the codes of the DEL, backspace, tab and
        // newline characters.
        if (c == KeyEvent.VK_DELETE) {
          return;
        }

        if (c == KeyEvent.VK_BACK_SPACE) {
          return;
        }

        if (c == KeyEvent.VK_TAB) {
          return;
        }

        if (c == KeyEvent.VK_ENTER) {
          return;
        }

        // getText() still holds the text from before this keystroke, so a minus is accepted only
        // as the first character: on an empty field "-" passes, while after "5" it beeps.
        if (getText().equals("")) {
          if (c == '-')
            return;
        }

        /* beep */
        Toolkit.getDefaultToolkit().beep();

        /* Drop the character - don't display it. */
        e.consume();
      }

    }
    ); // new KeyAdapter

  }

  public FloatTextField(String text) {
    // The initial text is set before the listener exists and is never typed, so it is not
    // filtered.
    super(text);

    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();

        if (Character.isDigit(c)) {
          return;
        }

        if (c == '.')
          return;

        if (c == KeyEvent.VK_DELETE) {
          return;
        }

        if (c == KeyEvent.VK_BACK_SPACE) {
          return;
        }

        if (c == KeyEvent.VK_TAB) {
          return;
        }

        if (c == KeyEvent.VK_ENTER) {
          return;
        }

        if (getText().equals("")) {
          if (c == '-')
            return;
        }

        /* beep */
        Toolkit.getDefaultToolkit().beep();

        /* Drop the character - don't display it. */
        e.consume();
      }

    }
    ); // new KeyAdapter

  }

  public FloatTextField(int columns) {
    super(columns);

    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();

        if (Character.isDigit(c)) {
          return;
        }

        if (c == '.')
          return;

        if (c == KeyEvent.VK_DELETE) {
          return;
        }

        if (c == KeyEvent.VK_BACK_SPACE) {
          return;
        }

        if (c == KeyEvent.VK_TAB) {
          return;
        }

        if (c == KeyEvent.VK_ENTER) {
          return;
        }

        if (getText().equals("")) {
          if (c == '-')
            return;
        }

        /* beep */
        Toolkit.getDefaultToolkit().beep();

        /* Drop the character - don't display it. */
        e.consume();
      }

    }
    ); // new KeyAdapter

  }

  public FloatTextField(String text, int columns) {
    // Text and column count go to the superclass first; the listener attached afterwards only
    // affects later keystrokes.
    super(text, columns);

    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();

        if (Character.isDigit(c)) {
          return;
        }

        if (c == '.')
          return;

        if (c == KeyEvent.VK_DELETE) {
          return;
        }

        if (c == KeyEvent.VK_BACK_SPACE) {
          return;
        }

        if (c == KeyEvent.VK_TAB) {
          return;
        }

        if (c == KeyEvent.VK_ENTER) {
          return;
        }

        if (getText().equals("")) {
          if (c == '-')
            return;
        }

        /* beep */
        Toolkit.getDefaultToolkit().beep();

        /* Drop the character - don't display it. */
        e.consume();
      }

    }
    ); // new KeyAdapter

  }

  /**
   * The start text is the float's string form, so 2.5f shows as "2.5" and 100f as "100.0".
   */
  public FloatTextField(float value, int columns) {
    super(Float.toString(value), columns);

    addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();

        if (Character.isDigit(c)) {
          return;
        }

        if (c == '.')
          return;

        if (c == KeyEvent.VK_DELETE) {
          return;
        }

        if (c == KeyEvent.VK_BACK_SPACE) {
          return;
        }

        if (c == KeyEvent.VK_TAB) {
          return;
        }

        if (c == KeyEvent.VK_ENTER) {
          return;
        }

        if (getText().equals("")) {
          if (c == '-')
            return;
        }

        /* beep */
        Toolkit.getDefaultToolkit().beep();

        /* Drop the character - don't display it. */
        e.consume();
      }

    }
    ); // new KeyAdapter

  }

}
