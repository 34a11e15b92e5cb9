package com.velvedex.common.awt;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.CmdMenuItem;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.CommandContext;
import com.velvedex.common.command.ExitCmd;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.RepaintManager;

/**
 * Frame with a status bar, an optional center panel, menus built from Commands, and close or exit
 * handling on window closing.
 */
public class BaseFrame extends NCFrame implements ExceptionHandler, MnemonicContext
{
    protected JMenuBar menuBar;
    protected Hashtable jMenus = new Hashtable();
    protected Hashtable jMenusItemNames = new Hashtable();
    protected boolean setMenuBar = false;
    protected boolean addedCloseCmd = false;
    protected JLabel statusBar;
    protected JLabel serverNameL;
    protected JLabel serverUserL;
    protected JLabel server;
    protected NCPanel navP;
    protected CommandContext commandContext;
    protected Command closeCmd;
    protected Command exitCmd;
    protected NCPanel centerPanel;
    protected ExceptionHandler exceptionHandler;
    /**
     * Static, so it applies only to frames constructed after setDefaultExceptionHandler is called.
     */
    protected static ExceptionHandler defaultExceptionHandler;

    protected MnemonicAllocator mnemonicAllocator = new MnemonicAllocator();

    protected NCProgressBar pb;

    /**
     * Read by initStatusBarLabels at the end of every constructor, so set it before creating
     * frames.
     */
    protected static StatusBarModel statusBarModel;

    public BaseFrame()
    {
        this("", true, true, true);
    }

    public BaseFrame(String title)
    {
        this(title, true, true, true);
    }

    public static void setDefaultExceptionHandler(ExceptionHandler eh)
    {

        BaseFrame.defaultExceptionHandler = eh;
    }

    public void setExceptionHandler(ExceptionHandler eh)
    {
        this.exceptionHandler = eh;
    }

    public static void setStatusBarModel(StatusBarModel sbm)
    {
        BaseFrame.statusBarModel = sbm;
    }

    protected void initStatusBarLabels()
    {
        if (statusBarModel != null)
        {
            // Index 2 is the user label and 3 the server name label.
            setStatusCaption(statusBarModel.getUsername(), 2);
            setStatusCaption(statusBarModel.getServerName(), 3);
        }
    }

    public void setFrameForExceptionHandling(Frame frame)
    {
        // Needs an exception handler to be set first.
        exceptionHandler.setFrameForExceptionHandling(frame);
    }

    public BaseFrame(String title, boolean needCenterPanel, boolean needExitCmd, boolean needToSizeFrame)
    {
        this(title, needCenterPanel, needExitCmd, needToSizeFrame, true);
    }
    
    public BaseFrame(final String title, boolean needCenterPanel, boolean needExitCmd, boolean needToSizeFrame, boolean addCloseCmd)
    {
        super(title);
        this.commandContext = new CommandContext(this);

        // Without a default handler, handleException falls back to a dialog.
        if (defaultExceptionHandler != null)
        {
            setExceptionHandler(defaultExceptionHandler);
            setFrameForExceptionHandling(this);
        }

        getContentPane().setLayout(new BorderLayout());

        setupLookAndFeel();

        setupStatusBar();

        if (needCenterPanel)
        {
            setupCenterPanel();
        }

        if (needExitCmd)
        {
            exitCmd = new ExitCmd();
            // The listener reads closeCmd when the window closes, so the close command assigned
            // below still takes precedence over exit.
            this.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    if (closeCmd != null)
                    {
                        closeCmd.doCommand(e);
                    } else
                    {
                        exitCmd.doCommand(e);
                    }
                }
            });
        }

        if (addCloseCmd)
        {
            // Close disposes only this frame and does not run the exit command.
            closeCmd = new Command()
            {
                public String getText()
                {
                    return "Close";
                }

                public String getDescription()
                {
                    // Uses the final title parameter; a null title gives just "Exit".
                    return title != null ? "Exit " + title : "Exit";
                }

                public boolean doit(Object obj)
                {
                    BaseFrame.this.dispose();
                    return true;
                }

                public MenuShortcut getMenuShortcut()
                {
                    return new MenuShortcut(KeyEvent.VK_Z);
                }

                public String getMenuName()
                {
                    return "File";
                }
            };
        }
        
        if (needToSizeFrame)
            setBounds(100, 100, 700, 500);

        // Subclass menus are built after the close command exists; Close and Exit are appended
        // later in addNotify.
        setupMenuBar();

        initStatusBarLabels();
    }

    public CommandContext getCommandContext()
    {
        return commandContext;
    }

    protected void setupLookAndFeel()
    {
        AwtUtils.setNetcoolLAF();
    }

    protected void setupStatusBar()
    {
        statusBar = new JLabel(" ");
        statusBar.setFont(AwtUtils.netcoolFont);

        // The status bar has a left padding of 10, the other fields 1.
        statusBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 10, 2, 1), BorderFactory.createLoweredBevelBorder()));

        serverNameL = new JLabel(" ");
        serverNameL.setFont(AwtUtils.netcoolFont);
        serverNameL.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 1, 2, 1), BorderFactory.createLoweredBevelBorder()));

        serverUserL = new JLabel(" ");
        serverUserL.setFont(AwtUtils.netcoolFont);
        serverUserL.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 1, 2, 1), BorderFactory.createLoweredBevelBorder()));

        pb = new NCProgressBar();
        pb.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 1, 2, 1), BorderFactory.createLoweredBevelBorder()));

        JComponent timeDisplay = new TimeDisplay();
        timeDisplay.setFont(AwtUtils.netcoolFont);
        timeDisplay.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 1, 2, 1), BorderFactory.createLoweredBevelBorder()));

        NCPanel bottomP = new NCPanel();
        bottomP.setLayout(new PackerLayout());
        navP = new NCPanel();
        bottomP.add("navP;side=right", navP);
        bottomP.add("serverUserL;side=right", serverUserL);
        bottomP.add("serverNameL;side=right", serverNameL);
        bottomP.add("td;side=right", timeDisplay);
        // The status bar is the only component given expand and fill.
        bottomP.add("statusBar;side=right;expand=true;fill=x", statusBar);

        getContentPane().add("South", bottomP);
    }

    public void setStatusCaption(final String s)
    {
        // Null or empty text becomes a single space so the label keeps a text height.
        final String newS = (s == null || s.length() == 0) ? " " : s;

        try
        {
            // Any exception from the update is ignored.
            AwtUtils.invokeAndWait(new Command()
            {
                public boolean doit(Object param)
                        throws Exception
                {
                    if (statusBar != null)
                    {
                        statusBar.setText(newS);
                        // Paints pending regions now instead of waiting for a later repaint.
                        RepaintManager rm = RepaintManager.currentManager(statusBar);
                        if (rm != null)
                            rm.paintDirtyRegions();
                    }

                    return true;
                }
            });
        } catch (Exception ex)
        {
            
        }
    }

    public void setStatusCaption(final String s, final int fieldIndex)
    {
        final String newS = (s == null || s.length() == 0) ? " " : s;

        try
        {
            AwtUtils.invokeAndWait(new Command()
            {
                public boolean doit(Object param)
                        throws Exception
                {
                    // Only indexes 2 and 3 change anything; other values are ignored.
                    if (fieldIndex == 2 && serverUserL != null)
                    {
                        serverUserL.setText(newS);
                        RepaintManager rm = RepaintManager.currentManager(serverUserL);
                        if (rm != null)
                            rm.paintDirtyRegions();
                    }
                    if (fieldIndex == 3 && serverNameL != null)
                    {
                        serverNameL.setText(newS);
                        RepaintManager rm = RepaintManager.currentManager(serverNameL);
                        if (rm != null)
                            rm.paintDirtyRegions();
                    }

                    return true;
                }
            });
        } catch (Exception ex)
        {
            
        }
    }

    public void setPercentComplete(final int percent)
    {
        try
        {
            AwtUtils.invokeAndWait(new Command()
            {
                public boolean doit(Object param)
                        throws Exception
                {
                    if (statusBar != null)
                    {
                        pb.setValue(percent);
                    }

                    // Reaching 100 resets the bar to 0, so a finished task leaves it empty.
                    if (percent == 100)
                    {
                        pb.setValue(0);
                    }

                    RepaintManager rm = RepaintManager.currentManager(pb);
                    if (rm != null)
                        rm.paintDirtyRegions();

                    return true;
                }
            });
        } catch (Exception e)
        {
            
        }
    }

    // MnemonicContext methods
    public int getUniqueMnemonic(Command cmd)
    {
        return mnemonicAllocator.getUniqueMnemonic(cmd, false);
    }

    /**
     * Adds an empty top-level menu for each name not yet present; existing menus stay as they are.
     */
    public void addItemsToMenuBar(String[] MenuItems)
    {
        int i = 0;

        if (menuBar == null)
        {
            menuBar = new JMenuBar();
        }

        // Installs the bar only when it is not already the frame's menu bar.
        if (getJMenuBar() != menuBar)
        {
            setJMenuBar(menuBar);
            setMenuBar = true;
        }

        for (i = 0; i < MenuItems.length; i++)
        {
            NCMenu nm = null;
            Vector itemVect = null;

            nm = (NCMenu) jMenus.get(MenuItems[i]);

            itemVect = (Vector) jMenusItemNames.get(MenuItems[i]);

            if (itemVect == null || !itemVect.contains(MenuItems[i]))
            {
                if (nm == null)
                {
                    nm = new NCMenu(MenuItems[i]);
                    // The mnemonic is the name's first character; an empty name throws
                    // StringIndexOutOfBoundsException.
                    nm.setMnemonic(MenuItems[i].charAt(0));
                    jMenus.put(MenuItems[i], nm);
                    itemVect = new Vector();
                    jMenusItemNames.put(MenuItems[i], itemVect);
                    menuBar.add(nm);
                }

            }
        }
    }

    public void addCommandToMenu(Command cmd)
    {
        addCommandToMenu(cmd, null);
    }

    /**
     * menuName falls back to the command's own; with neither, the command is not added.
     */
    public void addCommandToMenu(Command cmd,
                                 String menuName)
    {
        if (menuName == null)
        {
            menuName = cmd.getMenuName();
        }

        if (menuName == null)
        {
            return;
        }

        NCMenu nm = null;
        Vector itemVect = null;

        itemVect = (Vector) jMenusItemNames.get(menuName);

        // A command whose item text is already in this menu is skipped, so adding it twice does
        // nothing.
        if (itemVect == null ||
                !itemVect.contains(cmd.getMenuItemText()))
        {
            nm = (NCMenu) jMenus.get(menuName);
            if (nm == null)
            {
                nm = new NCMenu(menuName);
                nm.setMnemonic(menuName.charAt(0));
                if (menuBar == null)
                {
                    menuBar = new JMenuBar();
                }

                if (getJMenuBar() != menuBar)
                {
                    setJMenuBar(menuBar);
                    setMenuBar = true;
                }

                jMenus.put(menuName, nm);

                itemVect = new Vector();
                jMenusItemNames.put(menuName, itemVect);

                menuBar.add(nm);
            }

            CmdMenuItem mi = new CmdMenuItem(cmd);
            // The mnemonic is chosen per menu, not across the whole frame.
            int mnemonic = nm.getUniqueMnemonic(cmd);
            mi.setMnemonic(mnemonic);

            if (cmd.addSeparatorBeforeMenuItem())
            {
                nm.addSeparator();
            }

            nm.add(mi);

            if (cmd.addSeparatorAfterMenuItem())
            {
                nm.addSeparator();
            }

            // Recording the text here is what makes later duplicates get skipped.
            itemVect.addElement(cmd.getMenuItemText());
        }
    }

    /**
     * Hook for subclasses, called from the constructor before subclass field initializers run.
     */
    protected void setupMenuBar()
    {
    }

    /**
     * Also called from the constructor, only when needCenterPanel is true.
     */
    protected void setupCenterPanel()
    {
        centerPanel = new NCPanel();
        centerPanel.setLayout(new BorderLayout());
        getContentPane().add(BorderLayout.CENTER, centerPanel);
    }

    public void handleException(Exception ex)
    {
        // The stack trace is printed before handing off or showing a dialog.
        Debug.printStackTrace(ex);

        if (exceptionHandler != null)
        {
            exceptionHandler.handleException(ex);
        } else
        {
            new MsgDialog(this, MsgDialog.IMAGE_ERROR, "Exception", ex.toString()).setVisible(true);
        }
    }

    public void setCleanup(Runnable cleanupCode)
    {
        // Ignored when the frame was built without an exit command.
        if (exitCmd != null)
        {
            ((ExitCmd) exitCmd).setCleanup(cleanupCode);
            return;
        }
    }

    public void addCloseCmd(Command cmd)
    {
        // Used on window closing; if the frame is already displayed, it is not added to the menu.
        this.closeCmd = cmd;
    }

    public Command getExitCmd()
    {
        return exitCmd;
    }

    // add the close and exit on menu after the addditional items have been added
    public void addNotify()
    {
        super.addNotify();
        // Close and Exit appear only when another menu already exists; repeat calls add no
        // duplicates because items are matched by text.
        if (jMenus != null && jMenus.size() > 0)
        {
            if (closeCmd != null)
            {
                addCommandToMenu(closeCmd);
            }

            if (exitCmd != null)
            {
                addCommandToMenu(exitCmd);
            }
        }
    }

    public void setNavigationBtns(CmdButton[] navBtns)
    {
        for (int i = 0; i < navBtns.length; i++)
        {
            // navP is created in setupStatusBar, which every constructor runs.
            navP.add(i + ";side=right", navBtns[i]);
        }
        navP.revalidate();
    }

    public void addNavigationBtn(CmdButton navBtn)
    {
        navP.add("side=right", navBtn);
        navP.revalidate();
    }
}
