/*
 * Shows the parameter list of a UserParametersWithDefaults object as rows of
 * UserParameterWithDefaultsHolder in an inherited table model, and writes the rows back.
 * setCurrentObject wraps a plain UserParameters when needed and loads one holder per parameter
 * from the object's parallel arrays. addUserParameter and editUserParameter open a modal
 * EditorWindow per row and update the table when it reports a result. read() rebuilds every
 * parallel array from the table in row order, rejects duplicate display names and aliases, and
 * stores the arrays on current.
 */
package com.velvedex.response.client;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is editor for parameter list of source 
 */


public class UserParametersWithDefaultsEditor extends UserParametersEditor {
  public UserParametersWithDefaultsEditor() throws Exception {
    super();
  }
  
  /**
   * Type labels for this editor; a label's position is the integer type stored for each parameter.
   */
  public String[] getUserParameterTypes() {
    return UserParametersWithDefaults.USER_PARAMETER_TYPES;
  }
  
  /**
   * Rebuilds the table from current. Every per-parameter array is indexed by position in the names
   * array, so each non-null array must be at least as long as that one.
   */
  void loadUserParameters() throws Exception {
    userParametersTableModel.removeAll();

    // With no object the table stays empty; the stack trace is only printed, not thrown.
    if (current == null) {
      (new Exception()).printStackTrace();
      return;
    }

    String[] userParameterNames = current.getUserParameterNames();
    String[] userParameterDisplayNames = current.getUserParameterDisplayNames();
    String[] userParameterDescriptions = current.getUserParameterDescriptions();
    int[] userParameterTypes = current.getUserParameterTypes();
    String[] userParameterAliases = current.getUserParameterAliases();
    boolean[] userParameterNativeParameters = current.getUserParameterNativeParameters();

    // The cast holds because setCurrentObject converts any non-null object to
    // UserParametersWithDefaults before calling here.
    UserParametersWithDefaults d = (UserParametersWithDefaults) current;
    String[] defaults = d.getDefaults();
    String[] choiceLists = d.getChoiceLists();
    boolean[] strictTypeChecking = d.getStrictTypeChecking();
    boolean[] excludeFromInsertStatement = d.getExcludeFromInsertStatement();
    
    if (userParameterNames != null) {
      for (int i = 0; i < userParameterNames.length; i++) {
        // Missing display names and aliases fall back to the name, and missing descriptions to
        // empty text. These fallbacks are written into the arrays the getters returned.
        if (userParameterDisplayNames[i] == null) {
          userParameterDisplayNames[i] = userParameterNames[i];
        }

        if (userParameterAliases[i] == null) {
          userParameterAliases[i] = userParameterNames[i];
        }

        if (userParameterDescriptions[i] == null) {
          userParameterDescriptions[i] = "";
        }

        boolean nativeParameter;
        // A null native-flag array marks every parameter as native; parameters added through
        // addUserParameter are flagged not native.
        if (userParameterNativeParameters == null)
          nativeParameter = true;
        else
          nativeParameter = userParameterNativeParameters[i];
        
        // Each extra array may be null as a whole; then every row gets an empty default, an empty
        // choice list and both flags false.
        String defaultValue = "";
        if(defaults != null) {
          defaultValue = defaults[i];
        }
        String choiceList = "";
        if(choiceLists != null) {
          choiceList = choiceLists[i];
        }
        Boolean strictTypeCheckingValue = Boolean.FALSE;
        if(strictTypeChecking != null) {
          strictTypeCheckingValue = new Boolean(strictTypeChecking[i]);
        }
        Boolean excludeFromInsertStatementValue = Boolean.FALSE;
        if(excludeFromInsertStatement != null) {
          excludeFromInsertStatementValue = new Boolean(excludeFromInsertStatement[i]);
        }
        
        userParametersTableModel.add(new UserParameterWithDefaultsHolder(userParameterNames[i],
            userParameterDisplayNames[i], userParameterDescriptions[i], new Integer(userParameterTypes[i]),
            userParameterAliases[i], nativeParameter, defaultValue, choiceList, strictTypeCheckingValue, 
            excludeFromInsertStatementValue));
      }
    }
  }


  /**
   * Opens an editor window on a new empty holder. The holder is appended and selected only when
   * the window reports a result; either way the window is unregistered and disposed.
   */
  void addUserParameter() throws Exception {
    final UserParameterWithDefaultsHolder uph = new UserParameterWithDefaultsHolder();
    final String windowName = uph.getName();

    final EditorWindow ew = new EditorWindow(uph);
    ew.setVisible(true);

    ew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // A command of "null" means no result. The modal editor's read() sends "" + current, which
        // gives the text "null" only for a null holder.
        if (!evt.getActionCommand().equals("null")) {
          uph.setUserParameterNativeParameter(false);
          userParametersTableModel.add(uph);
          // Selects the new last row: with three rows, row 2.
          userParametersTable.setRowSelectionInterval(userParametersTableModel.getRowCount() - 1,
              userParametersTableModel.getRowCount() - 1);
          if (addParameterListener != null) {
            addParameterListener.actionPerformed(new ActionEvent(this, 0, uph.getUserParameterName()));
          }
          if (actionListeners != null) {
            actionListeners.actionPerformed(new ActionEvent(this, 0, uph.getUserParameterName()));
          }
        }
        Response.unregisterModalWindow(windowName);
        ew.dispose();
      }
    });
  }

  /**
   * Opens an editor window on the holder returned for row idx; update(idx, uph) then stores the
   * edited holder back at that row.
   */
  void editUserParameter(final int idx) throws Exception {
    UserParameterWithDefaultsHolder ph = (UserParameterWithDefaultsHolder) userParametersTableModel.getValueAt(idx);
    final UserParameterWithDefaultsHolder uph = ph;
    final String paramName = ph.getName();

    final EditorWindow ew = new EditorWindow(uph);
    ew.setVisible(true);
    ew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if (!evt.getActionCommand().equals("null")) {
          userParametersTableModel.update(idx, uph);
          userParameterDescriptionTF.setText(userParametersTableModel.getValueAt(idx).getUserParameterDescription());

          // Rename listeners fire only when the name changed. The event source is the old name and
          // the command is the new one, so listeners get both. The general action listeners are
          // notified only inside this branch.
          if (!paramName.equals(uph.getUserParameterName())) {
            if (editParameterListener != null) {
              editParameterListener.actionPerformed(new ActionEvent(paramName, 0, uph.getUserParameterName()));
              if (actionListeners != null) {
                actionListeners.actionPerformed(new ActionEvent(this, 0, uph.getUserParameterName()));
              }
            }
          }
        }

        Response.unregisterModalWindow(paramName);
        ew.dispose();
      }
    });
  }

  /**
   * Converts the table rows back into parallel arrays, one slot per row in table order. The arrays
   * are stored on current only after every row has passed the checks, so a duplicate leaves
   * current unchanged.
   */
  public void read() throws Exception {
    SizedEnumerationIfc se = userParametersTableModel.getAllValues();
    String userParameterNames[] = new String[se.size()];
    String userParameterDisplayNames[] = new String[se.size()];
    String userParameterDescriptions[] = new String[se.size()];
    int userParameterTypes[] = new int[se.size()];
    String userParameterAliases[] = new String[se.size()];
    boolean userParameterNativeparameters[] = new boolean[se.size()];
    String[] defaults = new String[se.size()];
    String[] choices = new String[se.size()];
    boolean[] strictTypeChecking = new boolean[se.size()];
    boolean[] excludeFromInsertStatement = new boolean[se.size()];

    for (int i = 0; i < se.size(); i++) {
      UserParameterWithDefaultsHolder holder = (UserParameterWithDefaultsHolder) se.nextElement();
      userParameterNames[i] = holder.getUserParameterName();
      
      String userParameterDisplayName = holder.getUserParameterDisplayName();
      // At this point the array holds only earlier rows' names, so a display name repeated from an
      // earlier row is rejected; for A, B, A the third row throws.
      if(isNameExists(userParameterDisplayName, userParameterDisplayNames)) {
        throw new RespException("Display Name \"" + userParameterDisplayName + 
            "\" already exists. Please use another name");
      } else {
        userParameterDisplayNames[i] = userParameterDisplayName; 
      }
      
      userParameterDescriptions[i] = holder.getUserParameterDescription();
      userParameterTypes[i] = holder.getUserParameterType();
      
      String userParameterAlias = holder.getUserParameterAlias();
      // Aliases are checked the same way against the aliases of earlier rows.
      if(isNameExists(userParameterAlias, userParameterAliases)) {
        throw new RespException("Alias \"" + userParameterAlias + "\" already exists." +
        " Please use another name");
      } else {
        userParameterAliases[i] = userParameterAlias;
      }

      userParameterNativeparameters[i] = holder.getUserParameterNativeParameter();
      defaults[i] = holder.getDefaults();
      choices[i] = holder.getChoices();
      strictTypeChecking[i] = holder.isStrictTypeChecking();
      excludeFromInsertStatement[i] = holder.isExcludeFromInsertStatement();
    }

    current.setUserParameterNames(userParameterNames);
    current.setUserParameterDisplayNames(userParameterDisplayNames);
    current.setUserParameterDescriptions(userParameterDescriptions);
    current.setUserParameterTypes(userParameterTypes);
    current.setUserParameterAliases(userParameterAliases);
    current.setUserParameterNativeParameters(userParameterNativeparameters);
    
    UserParametersWithDefaults d = (UserParametersWithDefaults) current;
    d.setDefaults(defaults);
    d.setChoiceLists(choices);
    d.setStrictTypeChecking(strictTypeChecking);
    d.setExcludeFromInsertStatement(excludeFromInsertStatement);
  }

  /**
   * A plain UserParameters is wrapped into UserParametersWithDefaults so the casts in
   * loadUserParameters and read() hold. A null object passes through and leaves the table empty.
   */
  public boolean setCurrentObject(Object object) throws Exception {
    if (object != null && !(object instanceof UserParametersWithDefaults)) {
      object = new UserParametersWithDefaults((UserParameters) object);
    }
    current = (UserParametersWithDefaults) object;

    loadUserParameters();
    return true;
  }
}
