package com.velvedex.common.util;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCDialog;
import com.velvedex.common.command.Command;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Shared look of the netcool screens (colours, fonts, button captions) and helpers for finding
 * the window of a component, loading images and running commands on the AWT event thread.
 */
public class AwtUtils
{
    public static final Color netcoolBGColor = new Color(204, 204, 204);
    public static final Color netcoolFGColor = Color.black;
    public static final Color netcoolTextBGColor = Color.white;
    public static final Color netcoolToggleColor = new Color(0, 51, 153);
    public static final Font netcoolFont = new Font("Dialog", Font.PLAIN, 12);
    public static final Font netcoolCodeFont = new Font("Monospaced", Font.PLAIN, 12);
    public static final Font monospaceFont = new Font("Monospaced", Font.PLAIN, 12);

    /** Image names without a leading '/' are looked up in this resource folder. */
    static final String IMAGE_DIR = "/com/velvedex/images/";

    /** Caption (and action command) of the accepting button of the dialogs. */
    public static String getApplyCmd()
    {
        return "Apply";
    }

    public static String getCancelCmd()
    {
        return "Cancel";
    }

    public static Toolkit getToolkit()
    {
        return Toolkit.getDefaultToolkit();
    }

    /**
     * Walks up from c (through parents, window owners and popup invokers) to the first
     * component of the class; null if there is none.
     */
    static Component getAncestor(Component c, Class cls)
    {
        // A popup menu's parent is not the component that opened it, so the walk continues at its
        // invoker.
        while (c != null && !cls.isInstance(c))
            c = (c instanceof JPopupMenu) ? ((JPopupMenu) c).getInvoker() : c.getParent();
        return c;
    }

    public static Frame getFrame(Component c)
    {
        return (Frame) getAncestor(c, Frame.class);
    }

    public static JFrame getJFrame(Component c)
    {
        return (JFrame) getAncestor(c, JFrame.class);
    }

    public static BaseFrame getBaseFrame(Component c)
    {
        return (BaseFrame) getAncestor(c, BaseFrame.class);
    }

    public static NCDialog getNCDialog(Component c)
    {
        return (NCDialog) getAncestor(c, NCDialog.class);
    }

    /**
     * Loads an image fully. A name starting with '/' is a class path resource; any other name is
     * looked up in the images resource folder, then as a file. Null when it is not found.
     */
    public static Image getImage(String name)
    {
        try
        {
            // The resource path is absolute from the class path root in both cases.
            URL url = AwtUtils.class.getResource(name.startsWith("/") ? name : IMAGE_DIR + name);
            // The file is tried only when no resource has that name.
            if (url == null && new File(name).isFile())
                url = new File(name).toURI().toURL();
            // ImageIO.read returns a decoded image, or null when no reader knows the format.
            return (url == null) ? null : ImageIO.read(url);
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
            return null;
        }
    }

    /**
     * Runs cmd.doCommand(null) on the AWT event thread and waits for it; on the event thread
     * itself it runs at once.
     */
    public static void invokeAndWait(Command cmd) throws Exception
    {
        invokeAndWait(cmd, true);
    }

    /**
     * As invokeAndWait(cmd), but with wait false the command is only queued when the caller is
     * not the event thread.
     */
    public static void invokeAndWait(final Command cmd, boolean wait) throws Exception
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                cmd.doCommand(null);
            }
        };
        // SwingUtilities.invokeAndWait may not be called on the event thread, so the command runs
        // directly there.
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else if (!wait)
            SwingUtilities.invokeLater(r);
        else
        {
            try
            {
                SwingUtilities.invokeAndWait(r);
            }
            catch (InvocationTargetException e)
            {
                // Rethrows the command's own exception or error instead of the wrapper.
                if (e.getTargetException() instanceof Exception)
                    throw (Exception) e.getTargetException();
                throw (Error) e.getTargetException();
            }
        }
    }

    /** Queues cmd.doCommand(null) on the AWT event thread. */
    public static void invokeLater(final Command cmd)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                cmd.doCommand(null);
            }
        });
    }

    /** Paints c at once instead of waiting for the repaint manager. */
    public static void repaintNow(Component c)
    {
        if (c instanceof JComponent)
            ((JComponent) c).paintImmediately(0, 0, c.getWidth(), c.getHeight());
        else
            c.repaint();
    }

    /**
     * Reads "#rrggbb", "0xrrggbb", a decimal number, "r,g,b" or a java.awt.Color constant name
     * such as "red"; null if the text is none of these.
     */
    public static Color parseColor(String s)
    {
        s = s.trim();
        try
        {
            // Tried first: "1,2,3" starts with a digit and would otherwise reach Color.decode.
            String[] rgb = s.split("\\s*,\\s*");
            if (rgb.length == 3)
                return new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
            // Color.decode reads a leading 0 as octal, so "010" is 8.
            if (s.length() > 0 && (s.charAt(0) == '#' || Character.isDigit(s.charAt(0))))
                return Color.decode(s);
            Object c = Color.class.getField(s).get(null);
            // Color's public static fields include int constants such as OPAQUE, which give null
            // here.
            return (c instanceof Color) ? (Color) c : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Selects the cross-platform look and feel with netcoolFont as every component's font. */
    public static void setNetcoolLAF()
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
        }
        // Set after the look and feel so the keys enumerated are those of the new one.
        FontUIResource font = new FontUIResource(netcoolFont);
        for (Enumeration keys = UIManager.getDefaults().keys(); keys.hasMoreElements();)
        {
            Object key = keys.nextElement();
            if (String.valueOf(key).endsWith(".font"))
                UIManager.put(key, font);
        }
    }
}
