/*
 * Asks for a type name and keeps the text only when OK is pressed, so getName stays null after
 * cancelling.
 */
package com.velvedex.response.client;

import com.velvedex.common.dialog.StringEnterDialog;

import java.awt.Frame;

import javax.swing.text.Document;

class TypeNameDialog extends StringEnterDialog {
  String name = null;


  TypeNameDialog(Frame parentFrame, String title, String message,
      Document document) {
    super(parentFrame, title, message, document);
  }

  public String getName() {
    return this.name;
  }

  protected void pressOk() {
    name = getString();
    super.pressOk();
  }
}
