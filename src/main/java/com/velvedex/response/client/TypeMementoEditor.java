/*
 * Builds an AWT form that edits a type memento's name and image. When the memento carries a
 * customization for its org-node class name, the form also embeds an EditorSwitcher showing that
 * customization. setCurrentObject builds the panel on demand and loads the fields. read validates
 * the name, copies the fields back into the memento, lets the customizer read its part, and passes
 * the memento to ORBClient.acceptTypeMemento. The accept and cancel buttons report to registered
 * action listeners with the apply or cancel command string, then hide the enclosing frame.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.NoBlankSpaceTextInput;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.EditorSwitcher;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.NamedImaged;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.TypeCustomization;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.TypeMemento;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * A graphical TypeMemento editor. Edits the type's name and image, and
 * embeds the editor for the type customization memento when there is one.
 */
public class TypeMementoEditor implements Editor,
                                          DebugIfc,
                                          ReadListenable {
  NCPanel mainP;
  LinePanel lp;
  /**
   * The memento being edited; setupPanel and read both dereference it, so it must be set before
   * either runs.
   */
  TypeMemento current;
  private boolean built = false;


  /**
   * Chain built by AWTEventMulticaster; it stays null while no listener is registered, which both
   * notify methods check before firing.
   */
  ActionListener actionListeners;

  int nameNumber = 1;

  private NCTextField typeNameTF;
  private NCChoice imageChoice;

  private CmdButton customizeB;
  private Command customizeCmd;
  private RespEditorDialog customizerDialog;
  NCPanel customizerPanel;
  EditorSwitcher customizerEditor;

  private ImageToNamedImageAdaptor[] images;

  private CmdButton acceptB;
  private CmdButton cancelB;
  private CmdButton helpB;

  private CmdButton editPermissionsB;
  private Command editPermissionsCmd;

  /**
   * Keyed by image name and shared by every editor instance; being a Hashtable, each get and put
   * is synchronized.
   */
  private static Hashtable imageAdaptorCache = new Hashtable();

  private NCTextField orgNodeClassLabel;


  public TypeMementoEditor(TypeMemento tm) throws Exception {
    this();
    setCurrentObject(tm);
  }

  public TypeMementoEditor() {
  }

  /**
   * Returns the cached adaptor for the name, creating and storing one on the first request, so
   * through this path each name's image is fetched from ORBClient only once.
   */
  static NamedImaged getImageAdaptor(String imageName) {
    NamedImaged ret;
    ret = (NamedImaged) imageAdaptorCache.get(imageName);
    if (ret != null)
      return ret;
    ret = new ImageToNamedImageAdaptor(imageName);
    imageAdaptorCache.put(imageName, ret);
    return ret;
  }

  static class ImageToNamedImageAdaptor
      implements NamedImaged {
    String imgName;
    Image img;

    ImageToNamedImageAdaptor(String imgName) {
      this.imgName = imgName;
      // The image is loaded at construction, so every new adaptor costs one ORBClient.getImage
      // call.
      img = ORBClient.getImage(imgName);
    }

    public String getName() {
      return imgName;
    }

    public Image getImage() {
      return img;
    }

    public int hashCode() {
      return imgName.hashCode();
    }

    public String toString() {
      return imgName;
    }

    /**
     * Compares string forms, so an adaptor equals any object whose toString matches the image
     * name; for example, the adaptor for "Logo" equals the String "Logo", and a null argument
     * becomes "null".
     */
    public boolean equals(Object a) {
      Object b = new StringBuffer().append("").append(a).toString();
      String aa = b.toString();
      String bb = toString();
      return aa.equals(bb);
    }
  }

  public String getName() {
    return "Type Editor";
  }

  /** gets visual component for the containing object */
  public Component getComponent() throws Exception {
    if (mainP == null)
      setupPanel();

    return mainP;
  }

  public void setupPanel() throws Exception {
    built = true;
    mainP = new NCPanel(true);
    mainP.setLayout(new BorderLayout());
    LinePanel top = new LinePanel();
    typeNameTF = new NCTextField(new NoBlankSpaceTextInput(), "", 20);
    top.add(new NCLabel("Name: "), 1, 1, false);
    top.add(typeNameTF, 1, 1, true);

    /**
     * Process image names
     */
    top.add(new NCLabel("Image: "), 1, 1, false);
    // One fresh adaptor per name, not taken from the cache; these differ in identity from
    // getImageAdaptor results but compare equal to them by name.
    final String[] imageNames = ORBClient.getImageNames();
    int limit = imageNames.length;
    images = new ImageToNamedImageAdaptor[limit];
    for (int i = 0; i < limit; i++) {
      String iname = imageNames[i];
      ImageToNamedImageAdaptor now = new ImageToNamedImageAdaptor(iname);
      images[i] = now;
    }

    imageChoice = new NCChoice(images);
    top.add(imageChoice, 1, 1, true);

    orgNodeClassLabel = new NCTextField();
    orgNodeClassLabel.setEditableWithColorChange(false);

    // Accept reads the form first; if read throws, listeners are not notified, the modified flag
    // stays set, and the frame stays visible.
    acceptB = new CmdButton(new Command() {
      public boolean doit(Object obj) throws Exception {
        read();
        notifyListenersAboutAccept();
        mainP.setHasBeenModified(false);
        AwtUtils.getFrame(mainP).setVisible(false);
        return true;
      }

      // Accept is possible only while the memento has a non-empty name; a null or "" name disables
      // it.
      public boolean canDoCommand() {
        return current != null &&
            current.getName() != null &&
            !current.getName().equals("");
      }

      public String getText() {
        return AwtUtils.getApplyCmd();
      }
    });

    cancelB = new CmdButton(new CancelCmd() {
      public boolean doit(Object arg) {
        notifyListenersAboutCancel();
        mainP.setHasBeenModified(false);
        AwtUtils.getFrame(mainP).setVisible(false);
        return true;
      }
    });

    // Help shows the customizer's page, or the type editor's own page when the type has no
    // customizer.
    helpB = new CmdButton(new HelpCmd() {
      public String getHelpMap() {
        /**
         * Note that we are returning the help map of the customizer -
         * not typemementoeditor's own help Map of
         * interface.data.window.datatype
         */
        return customizerEditor != null ? customizerEditor.getHelpMap()
            : TypeMementoEditor.this.getHelpMap();
      }
    });

    acceptB.setEnabled(false);
    NCPanel bottom = new NCPanel(new FlowLayout(FlowLayout.RIGHT));

    bottom.add(acceptB);
    bottom.add(cancelB);
    bottom.add(helpB);
    // Reads current, so setupPanel needs the memento set first, as setCurrentObject does; the
    // customizer switcher fills the center only when a customization exists for the org-node class
    // name.
    if(current.getTypeCustomizationMemento(current.getCreateOrgNodeClassName()) !=null)
    {
    if ( customizerEditor == null)
          customizerEditor = new EditorSwitcher();
    mainP.add(customizerEditor.getComponent(), BorderLayout.CENTER);
    }

    mainP.add(top, BorderLayout.NORTH);
    mainP.add(bottom, BorderLayout.SOUTH);
  }


  /**
   * sets the viewer[s] to the correct state to view the current object
   * @return true if ok, false otherwise.
   *
   * @throws Exception Thrown if main panel setupPanel() fails.
   */
  public boolean setCurrentObject(Object o) throws Exception {
    if (o == null) {
      acceptB.setEnabled(false);
      return false;
    }

    current = (TypeMemento) o;
    if (mainP == null) setupPanel();
    typeNameTF.setText(current.getName());
    // The cached adaptor matches the choice's own adaptor for the same name through equals.
    imageChoice.setSelectedItem(getImageAdaptor(current.getImageName()));
    orgNodeClassLabel.setText(current.getCreateOrgNodeClassName());
// The same lookup as in setupPanel; the customizer is created here if the panel was built without it.
Memento mem=current.getTypeCustomizationMemento(current.getCreateOrgNodeClassName());
    if (mem != null)
      {   ((TypeCustomization) mem).setTypeMemento(current);
          // If the panel was built without a customization, the switcher is created and added now;
          // validate lays the panel out again so the new center component appears.
          if (customizerEditor == null) {
            customizerEditor = new EditorSwitcher();
            mainP.add(customizerEditor.getComponent(), BorderLayout.CENTER);
            mainP.validate();
          }
          customizerEditor.setCurrentObject(mem);
      }


    return true;
  }

  /** returns id reference of the current object */
  public Object getCurrentObject() {
    return current;
  }

  public String getHelpMap() {
    return "interface.data.window.datatype";
  }

  /** Throws RespException if the type name is too long or contains '/'. */

  public void read() throws Exception {
    String s = typeNameTF.getText();

    StringBuffer sb = new StringBuffer(s);
    int len = sb.length();

    // Both checks run before the memento changes, so a rejected name leaves it untouched; 250
    // characters pass, 251 throw.
    if (len > 250) {
      throw new RespException("Type name" +
          " cannot exceed 250 characters");

    }

    // For example, "a/b" throws on reaching index 1.
    for (int i = 0; i < len; i++) {
      if (sb.charAt(i) == '/') {
        throw new RespException ("Type name cannot contain '/'");
      }
    }


    if (!current.getName().equals(s)) {
      current.setModified(true);
      current.setName(s);
    }
    // Compared against the selected adaptor's string form, which is its image name; a null
    // selection appends as "null".
    if (!current.getImageName().equals(new StringBuffer().append("").append(
        imageChoice.getSelectedItem()).toString())) {
      current.setModified(true);
      current.setImageName(new StringBuffer().append("").append(
          imageChoice.
          getSelectedItem()).toString());
    }

    //All required init parameters are now set
    current.setModified(true);

    //Ask the customizer to do it's bit
    if (customizerEditor != null) {
      current.setModified(true);
      // The customizer reads after the type's own fields are set and before the memento is sent.
      customizerEditor.read();
    }
    // Sending happens last, only after validation and the customizer read have completed without
    // an exception.
    ORBClient.acceptTypeMemento(current);
  }

  /**
   * Valid only once a customizer exists, that is after a memento with a customization has been
   * set; the switcher's current viewer is cast to Editor.
   */
  public Editor getCustomizerEditor() {
    return (Editor) customizerEditor.getCurrentViewer();
  }
  public void addActionListener(ActionListener l) {
    actionListeners = AWTEventMulticaster.add(actionListeners, l);
  }

  public void removeActionListener(ActionListener l) {
    actionListeners = AWTEventMulticaster.remove(actionListeners, l);
  }

  /**
   * Fires one ActionEvent with id 0 and the apply command string, the same text the accept button
   * shows, so listeners tell accept from cancel by action command.
   */
  void notifyListenersAboutAccept() {
    if (actionListeners != null) {
      ActionEvent evt = new ActionEvent(this, 0, AwtUtils.getApplyCmd());
      actionListeners.actionPerformed(evt);
    }
  }

  /**
   * Mirrors the accept notification but carries the cancel command string.
   */
  void notifyListenersAboutCancel() {
    if (actionListeners != null) {
      ActionEvent evt = new ActionEvent(this, 0, AwtUtils.getCancelCmd());
      actionListeners.actionPerformed(evt);
    }
  }

}

// End class TypeMementoEditor
//**********************************************************
