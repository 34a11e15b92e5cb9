/*
 * Wraps a UIable object's viewer in a top-level frame. The constructors chain down to the
 * three-argument one, which asks the object's UI factory for a Viewer, binds the object to it and
 * places the viewer's component in the centre. The window disposes itself on a window-close event,
 * when a ReadListenable object fires an action, or through a Close command in a south button panel
 * when buttons are enabled. Action listeners added to the window are passed on to the viewer only
 * when the viewer itself is ReadListenable; otherwise those calls do nothing.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ViewerWindow extends NCFrame
{
	Command closeCmd;
	Viewer vw;
	boolean addButtons;

	/**
	 * Defaults to adding the Close button.
	 */
	public ViewerWindow(final UIable uable) throws Exception
	{
		this(uable, true);
	}


    /**
     * Uses the object's own name, uable.getName(), as the third argument.
     */
    public ViewerWindow(final UIable uable, boolean b) throws Exception
	{
		this(uable, b, uable.getName());
	}

    /**
     * Constructor for the ViewerWindow object
     */
    public ViewerWindow(final UIable uable, boolean b, String SearchName) throws Exception {
        super(SearchName);
        addButtons = b;
        Component c;

        vw = uable.getUIFactory().getViewer();

        c = vw.getComponent();
        // Binds the object to the same viewer whose component is placed in the centre below.
        vw.setCurrentObject(uable);

        addWindowListener(
                new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent evt) {
                        dispose();
                    }
                }
                );
        // An object that is ReadListenable can close this window by firing any action.
        if (uable instanceof ReadListenable){
            ((ReadListenable)uable).addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent ev){
                    dispose();
                }
            });
        }

        setIconImage(ORBClient.getImage(uable.getImageName()));
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(c, "Center");

        // With b false the frame holds only the viewer component, so it closes only through the
        // window frame or the object's action.
        if (addButtons)
        {
            closeCmd = new Command()
            {
                @Override
                public String getText()
                {
                    return "Close";
                }


                @Override
                public String getDescription()
                {
                    return "Close window";
                }


                @Override
                public boolean doit(Object p)
                {
                    ViewerWindow.this.dispose();
                    return true;
                }
            };

            Container buttonPanel = new ButtonPanel(1);
            buttonPanel.add(new CmdButton(closeCmd));
            getContentPane().add(buttonPanel, "South");
        }

        // pack sizes the frame to the preferred sizes of the viewer and the optional button panel
        // before it is placed at screen position 100,100.
        pack();
        setLocation(100, 100);
    }

    /**
     * Registers with the viewer rather than with the viewed object.
     */
    public void addActionListener(ActionListener l){
        if (vw instanceof ReadListenable){
            ((ReadListenable)vw).addActionListener(l);
        }
    }

    public void removeActionListener(ActionListener l){
        if (vw instanceof ReadListenable){
            ((ReadListenable)vw).removeActionListener(l);
        }
    }

	public Viewer getViewer(){
		return vw;
	}

}
