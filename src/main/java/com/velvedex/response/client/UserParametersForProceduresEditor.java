package com.velvedex.response.client;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersForProcedures;

/**
 * Editor of a stored procedure's parameter list: besides the plain fields, each parameter has a
 * direction, a return flag, a default value and an object type. The type column offers the
 * procedure types; a row's type index maps to UserParametersForProcedures.parameterTypes.
 */
public class UserParametersForProceduresEditor extends UserParametersEditor
{
  public UserParametersForProceduresEditor() throws Exception
  {
    super();
  }

  public String[] getUserParameterTypes()
  {
    return UserParametersForProcedures.USER_PARAMETER_TYPES;
  }

  UserParameterHolder createHolder()
  {
    return new UserParameterForProceduresHolder();
  }

  /**
   * Gives the position of the type in UserParametersForProcedures.parameterTypes. A type that is
   * not in that table maps to 0, so the row shows the first procedure type.
   */
  static int typeIndex(int type)
  {
    for (int i = 0; i < UserParametersForProcedures.parameterTypes.length; i++)
      if (UserParametersForProcedures.parameterTypes[i] == type)
        return i;
    return 0;
  }

  void loadUserParameters() throws Exception
  {
    // The table is emptied first, so no old rows remain when there is nothing to load.
    userParametersTableModel.removeAll();
    if (current == null || current.getUserParameterNames() == null)
      return;
    UserParametersForProcedures p = (UserParametersForProcedures) current;
    String[] names = p.getUserParameterNames();
    String[] displayNames = p.getUserParameterDisplayNames();
    String[] descriptions = p.getUserParameterDescriptions();
    int[] types = p.getUserParameterTypes();
    String[] aliases = p.getUserParameterAliases();
    boolean[] natives = p.getUserParameterNativeParameters();
    int[] directions = p.getpDirection();
    int[] returns = p.getpReturn();
    String[] defaults = p.getpDefaultValue();
    String[] objectTypes = p.getpObjectType();
    // A missing display name or alias falls back to the name, and a missing description to "". A
    // null native array marks every parameter native. Null procedure arrays give direction 0,
    // return 0 and empty default and object type.
    for (int i = 0; i < names.length; i++)
      userParametersTableModel.add(new UserParameterForProceduresHolder(names[i],
          displayNames[i] == null ? names[i] : displayNames[i],
          descriptions[i] == null ? "" : descriptions[i], Integer.valueOf(typeIndex(types[i])),
          aliases[i] == null ? names[i] : aliases[i], natives == null || natives[i],
          directions == null ? 0 : directions[i], returns == null ? 0 : returns[i],
          defaults == null || defaults[i] == null ? "" : defaults[i],
          objectTypes == null || objectTypes[i] == null ? "" : objectTypes[i]));
  }

  /**
   * The base arrays are rebuilt first, then the procedure arrays from the same rows.
   */
  public void read() throws Exception
  {
    // super.read needs a current object to fill, so a new procedure list is made when there is
    // none.
    if (current == null)
      current = new UserParametersForProcedures();
    super.read();
    SizedEnumerationIfc se = userParametersTableModel.getAllValues();
    int n = se.size();
    int[] types = current.getUserParameterTypes();
    // One entry per table row, in table order, matching the rows super.read just read.
    int[] directions = new int[n], returns = new int[n];
    String[] defaults = new String[n], objectTypes = new String[n];
    for (int i = 0; i < n; i++)
    {
      UserParameterForProceduresHolder h = (UserParameterForProceduresHolder) se.nextElement();
      // The row holds an index into parameterTypes. This turns it back into the procedure type
      // code, the reverse of typeIndex.
      types[i] = UserParametersForProcedures.parameterTypes[h.getUserParameterType()];
      directions[i] = h.getpDirection();
      returns[i] = h.getpReturn();
      defaults[i] = h.getpDefaultValue();
      objectTypes[i] = h.getpObjectType();
    }
    UserParametersForProcedures p = (UserParametersForProcedures) current;
    p.setpDirection(directions);
    p.setpReturn(returns);
    p.setpDefaultValue(defaults);
    p.setpObjectType(objectTypes);
  }

  /**
   * A plain parameter list is wrapped so the procedure fields exist.
   */
  public boolean setCurrentObject(Object object) throws Exception
  {
    // Null is passed through and leaves an empty table.
    if (object != null && !(object instanceof UserParametersForProcedures))
      object = new UserParametersForProcedures((UserParameters) object);
    current = (UserParameters) object;
    loadUserParameters();
    return true;
  }

  public String getName()
  {
    return "UserParametersForProceduresEditor";
  }
}
