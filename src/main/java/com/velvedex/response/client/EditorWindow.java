/*
 * Wraps an Editor taken from a UIable element's UI factory in a frame, loads the element into it,
 * and registers the frame with Response under a window key. Accept reads the editor's fields back
 * into the element. Cancel and the window's close box discard them. All three release the key and
 * dispose the frame. When the editor is FormCheckable, each form update republishes the accept
 * command, whose canDoCommand answers from isFormOk, and cleanup offers to save pending changes
 * before the frame goes away.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.FormCheckable;
import com.velvedex.common.util.ModificationListenable;
import com.velvedex.common.util.Subscriber;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class EditorWindow extends NCFrame



{

    public Command acceptCmd;

    Command cancelCmd;

    /**
     * Set once tryToSubscribeToForm has attached formSubscriber; while false, checkForm treats the
     * form as always valid.
     */
    boolean subscribedToForm = false;

    Subscriber formSubscriber;

    Editor ed;

    boolean addButtons;

    /**
     * Key this frame is registered under with Response; every closing path releases whatever key
     * this field holds at that moment, so resetWindowKey keeps it in step with the registration.
     */
    String windowKey;

    /**
     * Screen position applied on every setVisible call; stays at 100,100 unless
     * setEditorWindowLocation changes it.
     */
    int posX = 100,
            posY = 100;


    public EditorWindow(final UIable element) throws Exception{
        this(element, true);
    }

    /**
     * Buttons on and title taken from element.getName(), but the registry key is the one the
     * caller gives.
     */
    public EditorWindow(final UIable element, String windowKey) throws Exception{
        this(element, true,
                element.getName(),
                windowKey);
    }

    public EditorWindow(final UIable element,
                        boolean addButtons) throws Exception{
        this(element, addButtons,
                element.getName(),
                element.getName());
    }

    public EditorWindow(final UIable element,
                        boolean addButtons,
                        String title) throws Exception{
        this(element, addButtons,
                title,
                element.getName());
    }

    /**
     * All other constructors end here; a fresh editor comes from the element's UI factory, its
     * component is fetched and the element is loaded, and a failure in any of these leaves the
     * constructor before the frame is registered.
     */
    public EditorWindow(final UIable element,
                        boolean addButtons,
                        String title,
                        String windowKey) throws Exception{
        super(title);

        this.addButtons = addButtons;
        this.windowKey = windowKey;

        ed = element.getUIFactory().getEditor();
        Component cc = ed.getComponent();

        ed.setCurrentObject(element);

        Response.registerModalWindow(this.windowKey,
                                     this);


        // Closing through the window frame behaves like Cancel: the key is released and nothing is
        // read from the editor.
        addWindowListener(new WindowAdapter()
        {

            public void windowClosing(WindowEvent we)
            {
                Response.unregisterModalWindow(EditorWindow.this.windowKey);
                dispose();
            }


        });

        setIconImage(ORBClient.getImage(element.getImageName()));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(cc, "Center");

        // Built even when addButtons is false but added to the frame only when it is true; the
        // commands below exist either way.
        Container bp = new ButtonPanel(2);

        cancelCmd = new Command()
        {

            public String getText()
            {
                return "Cancel";
            }

            public boolean doit(Object o) throws Exception
            {
                Response.unregisterModalWindow(EditorWindow.this.windowKey);
                dispose();
                return true;
            }


        };

        // If ed.read() throws, doit leaves before unregistering or disposing, so the window stays
        // open with the user's input.
        acceptCmd = new ThreadedDialogedCommand()
        {

            public String getText()
            {
                return com.velvedex.common.util.AwtUtils.getApplyCmd();
            }

            public Component getContextComponent()
            {
                return EditorWindow.this;
            }

            public boolean canDoCommand()
            {
                return checkForm();
            }

            public boolean doit(Object o) throws Exception
            {
                ed.read();
                Response.unregisterModalWindow(EditorWindow.this.windowKey);
                dispose();
                return true;
            }


        };

        if (addButtons)
        {
            bp.add(new CmdButton(acceptCmd));
            bp.add(new CmdButton(cancelCmd));
            bp.add(new CmdButton(new HelpCmd()
            {
                public String getHelpMap()
                {
                    return ed.getHelpMap();
                }
            }));
            getContentPane().add(bp, "South");
        }

        tryToSubscribeToForm ();
        pack();

    }

    /**
     * Releases the old key, then registers this frame under the new one, so later closes release
     * the new key.
     */
    public void resetWindowKey(String windowKey) {
	Response.unregisterModalWindow (this.windowKey);
	this.windowKey = windowKey;
	Response.registerModalWindow (this.windowKey, this);
    }

    public void setEditorWindowLocation(int posX, int posY) {
	this.posX = posX;
	this.posY = posY;
    }

    /**
     * Returns isFormOk only when subscribed, which also means ed passed the FormCheckable test, so
     * the cast cannot fail.
     */
    private boolean checkForm ()
    {
        if (subscribedToForm)
	    return ((FormCheckable) ed).isFormOk ();
	else
	    return true;
    }


    public boolean setCurrentObject (Object obj) throws Exception {
            return ed.setCurrentObject(obj);

    }

    /**
     * Also runs when hiding, so setVisible(false) still moves the frame to posX, posY.
     */
    public void setVisible (boolean tf)
    {
	setLocation (posX, posY);

	super.setVisible (tf);

    }

    public void setTitle (String title) {
	super.setTitle (title);
    }

    /**
     * Called from the constructor after acceptCmd exists, which the subscriber needs because it
     * republishes acceptCmd on each form update.
     */
    private void tryToSubscribeToForm ()
    {
	if (ed instanceof FormCheckable)
	{
	    FormCheckable fc = (FormCheckable) ed;
	    formSubscriber = new Subscriber () {
		    public void update (Object publisher, Object o) {
		        acceptCmd.publish();
		    }
	    };
	    fc.addFormSubscriber (formSubscriber);
	    subscribedToForm = true;
	    checkForm ();
	}
    }

    private void tryToUnsubscribeFromForm ()
    {
	if (subscribedToForm)
	{
	    FormCheckable fc = (FormCheckable) ed;
	    fc.removeFormSubscriber (formSubscriber);
	}
    }



    /**
     * Forwarded only when the editor is ReadListenable; otherwise the listener is dropped without
     * notice.
     */
    public void addActionListener(ActionListener al) {
	if (ed instanceof ReadListenable)
	((ReadListenable) ed).addActionListener(al);
    }

    public void removeActionListener(ActionListener al) {
	if (ed instanceof ReadListenable)
	((ReadListenable) ed).removeActionListener(al);
    }

    public com.velvedex.common.editor.Editor getEditor() {
	return ed;
    }

    /**
     * Runs checksave through AwtUtils.invokeAndWait. Nothing happens unless the editor's component
     * is ModificationListenable and reports a change. In that case the frame is shown and raised,
     * and the user's answer picks either saving (read, unregister, dispose) or cancelCmd, which
     * disposes without reading. Any exception, including one from read, is only logged.
     */
    public void cleanup() {
	com.velvedex.common.command.Command checksave = new com.velvedex.common.command.Command() {

	    public boolean doit(Object o) throws Exception {
		if(ed.getComponent() instanceof ModificationListenable && (((ModificationListenable)ed.getComponent()).getHasBeenModified())) {
		    EditorWindow.this.setVisible(true);
		    EditorWindow.this.toFront();
		    com.velvedex.common.dialog.MsgDialog dialog =  new com.velvedex.common.dialog.MsgDialog(EditorWindow.this, 2, 4,"Close Window","Save changes?");
		    dialog.setVisible(true);
		    if(dialog.getResult()) {
			ed.read();
			Response.unregisterModalWindow(windowKey);
			dispose();
		    } else {
			cancelCmd.doCommand (null);
		    }
		}
		return true;
	    }
	};
	try {
	    AwtUtils.invokeAndWait(checksave);
	} catch(Exception x) {
	    Debug.println("Unable to save changes");
	    Debug.printStackTrace(x);
	}
    }
}
