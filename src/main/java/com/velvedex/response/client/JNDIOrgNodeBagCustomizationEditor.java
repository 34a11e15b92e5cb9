/*
 * Edits a JNDI org node bag customization: a provider URL, base context, key field, display name
 * field, restriction filter and enabled flag, plus user parameters, link infos, caching settings
 * and permissions. The constructor builds every widget once. setCurrentObject copies the object's
 * values into them, and read() copies them back after validating, so setCurrentObject must have
 * been given a non-null object before read() is called. getComponent wraps the LDAP panel, the
 * link editor and the caching panel in tabs, and getHelpMap reads the selected tab from the
 * TabSwitcher that call creates.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.IntegerTextField;
import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.TimeLengthEditor;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.EditorSwitcher;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.DynamicLinkInfoSet;
import com.velvedex.response.dblayer.JNDIOrgNodeBagCustomization;
import com.velvedex.response.dblayer.Permissions;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class JNDIOrgNodeBagCustomizationEditor
    implements Editor
{

  /**
   * The provider URL choice is editable so any URL can be typed; it starts with a single local
   * default that setCurrentObject later overwrites.
   */
  public JNDIOrgNodeBagCustomizationEditor() throws Exception
  {
    current = null;
    upe = new UserParametersWithDefaultsEditor();
    urlC = new NCChoice();
    urlC.setEditable(true);
    urlC.add("ldap://localhost:389");
    urlC.setSelectedItem("ldap://localhost:389");
    baseContextTF = new NCTextField(30);
    keyFieldTF = new NCTextField(30);
    displayNameFieldTF = new NCTextField(30);
    restrictClauseTF = new NCTextField(30);
    enabledCB = new NCCheckbox();
    ldapInfoPanel = new LinePanel();
    ldapInfoPanel.add(new NCLabel("Provider URL: "), false);
    ldapInfoPanel.add(urlC, 2, 1, true);
    ldapInfoPanel.add(new NCLabel("Base Context: "), false);
    ldapInfoPanel.add(baseContextTF, 2, 1, true);
    ldapInfoPanel.add(new NCLabel("Key Field: "), false);
    ldapInfoPanel.add(keyFieldTF, 2, 1, true);
    ldapInfoPanel.add(new NCLabel("Display Name Field: "), false);
    ldapInfoPanel.add(displayNameFieldTF, 2, 1, true);
    ldapInfoPanel.add(new NCLabel("Restriction Filter: "), false);
    ldapInfoPanel.add(restrictClauseTF, 2, 1, true);
    ldapInfoPanel.add(new NCLabel("Enabled: "), false);
    ldapInfoPanel.add(enabledCB, 2, 1, true);
    NCPanel userParamPanel = new NCGroupBox("Attribute configuration");
    // The user-parameter editor gets no panel of its own; its component sits inside this group box
    // at the foot of the LDAP panel.
    userParamPanel.add(upe.getComponent());
    ldapInfoPanel.add(userParamPanel, 3, 1, false);
    dynamicLinkInfoSetEditor = new DynamicLinkInfoSetEditor();
    cachingPanel = new CachingPanel();
    permissionsEditor = new EditorSwitcher();
  }

  /**
   * Only the user-parameter editor is given the listener, so edits to the other fields raise no
   * action events through this editor.
   */
  public void addActionListener(ActionListener l)
  {
    upe.addActionListener(l);
  }

  public void removeActionListener(ActionListener l)
  {
    /**@todo Implement this com.velvedex.common.editor.Editor method*/
    Debug.log("JNDIOrgNodeBagCustomizationEditor.removeActionlistener not implemented!");
  }

  public String getName()
  {
    return "JNDIOrgNodeBagCustomizationEditor";
  }

  /**
   * Each call builds a fresh TabSwitcher and replaces ts, so getHelpMap follows whichever tab set
   * was built most recently; tabs are added in the order 0, 1, 2 that the tab constants use.
   */
  public Component getComponent()
  {
    ts = new TabSwitcher();
    ts.addComponent("LDAP Info", null, ldapInfoPanel);
    ts.addComponent("Links", null, dynamicLinkInfoSetEditor.getComponent());
    ts.addComponent("Caching", null, cachingPanel);
    return ts.getComponent();
  }

  /**
   * A null argument sets current to null and returns false without touching the widgets; an object
   * of any other type fails the cast.
   */
  public boolean setCurrentObject(Object ob) throws Exception
  {
    current = (JNDIOrgNodeBagCustomization) ob;
    if (current == null)
      return false;
    upe.setCurrentObject(current.getUserParameters());
    urlC.setSelectedItem(current.getProviderURL());
    baseContextTF.setText(current.getBaseContext());
    keyFieldTF.setText(current.getKeySearchField());
    displayNameFieldTF.setText(current.getDisplayNameField());
    restrictClauseTF.setText(current.getRestrictFilter());
    enabledCB.setState(current.isEnabled());
    dynamicLinkInfoSetEditor.setCurrentObject(current.getLinkInfos());
    // A cache time of 0 also unticks the matching checkbox, so stored zeros show as caching
    // switched off.
    cachingPanel.setDataCacheSeconds(current.getCacheInvalidation());
    cachingPanel.setCountCacheSeconds(current.getCountCacheInvalidation());
    cachingPanel.setCacheSize(current.getCacheSize());
    permissionsEditor.setCurrentObject(current.getPermissions());
    return true;
  }

  public Object getCurrentObject()
  {
    return current;
  }


  /**
   * Depends on ts, which only getComponent assigns, so getComponent must have run first; an
   * unrecognised tab index falls back to the LDAP help key.
   */
  public String getHelpMap()
  {


    switch (ts.getCurrentTab())
    {
    case LDAPINFOTAB:
      return "interface.data.window.ldapdatatype";

    case DYNLINKSTAB:
      return dynamicLinkInfoSetEditor.getHelpMap();

    case CACHINGTAB:
      return "interface.data.tab.caching";

    case PERMISSIONSTAB:
      return permissionsEditor.getHelpMap();
    default:
      return "interface.data.window.ldapdatatype";
    }
  }

  /**
   * Links and user parameters are written into current before any check, so a thrown RespException
   * leaves current partly updated. For example, an empty display name leaves the links, user
   * parameters, URL, base context and key field already stored.
   */
  public void read() throws Exception
  {
    dynamicLinkInfoSetEditor.read();
    current.setLinkInfos((DynamicLinkInfoSet) dynamicLinkInfoSetEditor.
                         getCurrentObject());
    upe.read();
    String s = null;
    s = (String) urlC.getSelectedItem();
    // A null or empty provider URL is rejected. Base context, key field and restriction filter are
    // stored as typed, even when empty.
    if (s == null || s.equals(""))
    {
      throw new RespException("You must enter a provider URL.");
    } else
    {
      current.setProviderURL(s);
      s = baseContextTF.getText();
      current.setBaseContext(s);
      s = keyFieldTF.getText();
      current.setKeySearchField(s);
      s = displayNameFieldTF.getText();
      if (s == null || s.equals(""))
      {
        throw new RespException("You must enter a display field in the table." +
                                "  You can enter any field name in the table.");
      } else
      {
        current.setDisplayNameField(s);
        s = restrictClauseTF.getText();
        current.setRestrictFilter(s);
        boolean b = enabledCB.getState();
        current.setEnabled(b);
        // Cache times come back as 0 whenever their checkbox is unticked, whatever the time editor
        // shows.
        current.setCacheInvalidation(cachingPanel.getDataCacheSeconds());
        current.setCountCacheInvalidation(cachingPanel.getCountCacheSeconds());
        current.setCacheSize(cachingPanel.getCacheSize());
        permissionsEditor.read();
        Permissions permissions = (Permissions) permissionsEditor.
            getCurrentObject();
        // Permissions are only replaced when the permissions editor yields an object, so a null
        // result keeps the existing ones.
        if (permissions != null)
        {
          current.setPermissions(permissions);
        }
        return;
      }
    }
  }

  /**
   * Returns what the link editor currently holds; this matches current's link infos only after
   * read() has stored them.
   */
  public DynamicLinkInfoSet getLinkInfos()
  {
    return (DynamicLinkInfoSet) dynamicLinkInfoSetEditor.getCurrentObject();
  }

  private JNDIOrgNodeBagCustomization current; // the current JNDIOrgNodeBagCustomization
  /**
   * Edits the user parameters taken from current; its read() runs in the middle of this editor's
   * read().
   */
  private UserParametersWithDefaultsEditor upe;
  private NCChoice urlC; // JNDI provider url
  private NCTextField baseContextTF; // base JNDI context
  private NCTextField keyFieldTF; // key search field
  private NCTextField displayNameFieldTF; // display name field
  private NCTextField restrictClauseTF; // restrict filter
  private NCCheckbox enabledCB; // is bag enabled
  private LinePanel ldapInfoPanel;
  private DynamicLinkInfoSetEditor dynamicLinkInfoSetEditor;
  private CachingPanel cachingPanel;
  private EditorSwitcher permissionsEditor;
  /**
   * Assigned only by getComponent.
   */
  private TabSwitcher ts;

  /**
   * Tab indexes compared against TabSwitcher.getCurrentTab in getHelpMap.
   */
  private static final int LDAPINFOTAB = 0;
  private static final int DYNLINKSTAB = 1;
  private static final int CACHINGTAB = 2;
  private static final int PERMISSIONSTAB = 3;

  /**
   * Shows two cache timeouts in seconds, one for data and one for counts, plus a cache size. A
   * timeout of 0 means that cache is off, and each checkbox is kept in step with whether its
   * timeout is zero.
   */
  private static class CachingPanel extends NCPanel
  {

    public CachingPanel()
    {
      LinePanel lp = new LinePanel();
      lp.setFill(false);
      enableCachingCB = new NCCheckbox("Enable data caching");
      enableCountCachingCB = new NCCheckbox("Enable count caching");
      cacheSizeTF = new IntegerTextField(5);
      timeLengthEditor = new TimeLengthEditor();
      countCachingTimeLengthEditor = new TimeLengthEditor();

      // Ticking the box enables the time editor and the size field; if no time was set, it
      // defaults to one hour. For example, ticking while the editor holds 0 makes
      // getDataCacheSeconds return 0 (the box is now ticked), so 3600 seconds is set.
      enableCachingCB.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          if (e.getStateChange() == ItemEvent.SELECTED)
          {
            timeLengthEditor.setEnabled(true);
            if (getDataCacheSeconds() == 0)
            {
              setDataCacheSeconds(60 * 60); // 1 hour
            }
            cacheSizeTF.setEnabled(true);
          } else
          {
            // Unticking only disables the widgets; the time stays in the editor, but
            // getDataCacheSeconds reports 0 while the box is off.
            timeLengthEditor.setEnabled(false);
            cacheSizeTF.setEnabled(false);
          }
        }
      });

      // Same pattern as the data cache checkbox, but the cache size field is left alone because it
      // belongs to the data cache.
      enableCountCachingCB.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          if (e.getStateChange() == ItemEvent.SELECTED)
          {
            countCachingTimeLengthEditor.setEnabled(true);
            if (getCountCacheSeconds() == 0)
            {
              setCountCacheSeconds(60 * 60); // 1 hour
            }
          } else
          {
            countCachingTimeLengthEditor.setEnabled(false);
          }
        }
      });

      NCPanel dataCacheP = new NCGroupBox("Data Cache Invalidation Per Object");
      dataCacheP.add(timeLengthEditor);

      NCPanel countCacheP = new NCGroupBox("Count Cache Invalidation");
      countCacheP.add(countCachingTimeLengthEditor);

      lp.add(enableCachingCB, true);
      lp.add(new NCLabel("Cache size (objects):"));
      lp.add(cacheSizeTF, true);
      lp.add(dataCacheP, 2, 1, true);
      lp.add(enableCountCachingCB, true);
      lp.add(countCacheP, 2, 1, true);

      setLayout(new FlowLayout());
      add(lp);

      // Starting at 0 leaves both caches unticked and their editors disabled until values are
      // loaded.
      setDataCacheSeconds(0);
      setCountCacheSeconds(0);
    }

    /**
     * Any non-zero value, negative ones included, ticks the box and enables the time editor and
     * the size field.
     */
    public void setDataCacheSeconds(int seconds)
    {
      timeLengthEditor.setTime(seconds);
      if (seconds == 0)
      {
        enableCachingCB.setState(false);
        timeLengthEditor.setEnabled(false);
        cacheSizeTF.setEnabled(false);
      } else
      {
        enableCachingCB.setState(true);
        timeLengthEditor.setEnabled(true);
        cacheSizeTF.setEnabled(true);
      }
    }

    /**
     * The checkbox, not the editor's time, decides whether caching is on.
     */
    public int getDataCacheSeconds()
    {
      if (enableCachingCB.getState())
      {
        return timeLengthEditor.getTime();
      }
      return 0;
    }

    public void setCountCacheSeconds(int seconds)
    {
      countCachingTimeLengthEditor.setTime(seconds);
      if (seconds == 0)
      {
        enableCountCachingCB.setState(false);
        countCachingTimeLengthEditor.setEnabled(false);
      } else
      {
        enableCountCachingCB.setState(true);
        countCachingTimeLengthEditor.setEnabled(true);
      }
    }

    public int getCountCacheSeconds()
    {
      if (enableCountCachingCB.getState())
      {
        return countCachingTimeLengthEditor.getTime();
      }
      return 0;
    }

    /**
     * The size is stored as decimal text and is kept and returned even while the data cache is
     * switched off.
     */
    public void setCacheSize(int size)
    {
      cacheSizeTF.setText(size + "");
    }

    public int getCacheSize()
    {
      return cacheSizeTF.getValue();
    }

    private NCCheckbox enableCachingCB;
    private IntegerTextField cacheSizeTF;
    private NCCheckbox enableCountCachingCB;
    private TimeLengthEditor countCachingTimeLengthEditor;
    private TimeLengthEditor timeLengthEditor;

  }
}
