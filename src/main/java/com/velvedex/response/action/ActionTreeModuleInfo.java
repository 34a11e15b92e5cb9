/*
 * Holds the settings of an action tree module: its description, its image, the action tree it
 * names, and parallel arrays of names, descriptions and types for its input and return parameters.
 * It loads and saves these in a property file named after the module with the .amp extension,
 * through ConfigRepository. Each key is the module name plus a section label; parameter keys also
 * carry a 1-based position and a field label, for example Mod.inputparameter.2.type. The module
 * name must be set before loading or saving because it selects both the file and every key. As a
 * UIable it supplies a fixed label, an icon and a factory for the module config editor.
 */
package com.velvedex.response.action;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.ActionTreeModuleConfigEditor;
import com.velvedex.response.dblayer.ConfigRepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;

public class ActionTreeModuleInfo
  implements UIable, Serializable
{
  /**
   * Labels appended to the module name to build property keys. ATMDESC_LABEL and DESC_FIELD_LABEL
   * share the same text but sit at different key depths (Mod.description versus
   * Mod.inputparameter.1.description), so the keys don't collide.
   */
  private static final String ATMDESC_LABEL = "description";
  private static final String ATMIMAGE_LABEL = "imagename";
  private static final String ATMACTIONTREE_LABEL = "actiontreename";
  private static final String INPUT_PARAM_PREFIX = "inputparameter";
  private static final String RET_PARAM_PREFIX = "returnparameter";
  private static final String NAME_FIELD_LABEL = "name"; //determines name of parameter
  private static final String DESC_FIELD_LABEL = "description"; //determines description of parameter
  private static final String TYPE_FIELD_LABEL = "type";//determines parameter type

  /**
   * Under each parameter prefix this key holds the count, e.g. Mod.returnparameter.num; the
   * entries are then numbered 1 up to that count.
   */
  private static final String NUM_FIELD_LABEL = "num"; //determines number of parameter of that type


  /**
   * Module Mod is stored in the file Mod.amp.
   */
  public static final String CONFIGFILE_EXTENSION = "amp";

  private String atmName;
  private String atmDescription;

  private String atmImageName;
  private String atmActionTreeName;

  /**
   * Counts that writeOutToConfigFile uses to decide how many array entries to save; the array
   * setters do not update them.
   */
  private int atmInputParameterNum;
  private int atmReturnParameterNum;

  /**
   * The name, description and type arrays of one direction are parallel: index i in each describes
   * the same parameter, which is stored under position i + 1.
   */
  private String[] inputParameterNames;
  private String[] inputParameterDecs;
  private String[] inputParameterTypes;

  private String[] retParameterNames;
  private String[] retParameterDecs;
  private String[] retParameterTypes;

  //The index of a type in this array is the value typeStringToInt returns.
  public static final String[] PARAMETER_TYPES =
    {"String", "String[]", "Integer", "Boolean", "Context", "OrgNode", "OrgNode[]"};

  /**
   * Sets defaults for the image and action tree name; every other field, including the parameter
   * arrays, starts null or zero until loaded or set.
   */
  public ActionTreeModuleInfo()
  {
    setActionImageName("greenorb.gif");
    setActionTreeName("Import");
  }

  public ActionTreeModuleInfo(String moduleName)
  {
    this();
    setActionTreeModuleName(moduleName);
  }

  public void setActionImageName(String p)
  {
    atmImageName = p;
  }

  /**
   * Falls back only when the image name is null; loading stores an empty string for a missing key,
   * and that is returned as is.
   */
  public String getActionImageName()
  {
    if(atmImageName != null)
      return atmImageName;
    return "orgchrtsmall.gif";
  }

  public void setActionTreeName(String r)
  {
    atmActionTreeName = r;
  }

  public String getActionTreeName()
  {
    return atmActionTreeName;
  }

  /**
   * Sets the count used when saving; the three input arrays must then hold at least this many
   * entries, or the save loop goes past their end.
   */
  public void setInputParameterNum(int s)
  {
    atmInputParameterNum = s;
  }

  public void setReturnParameterNum(int s)
  {
    atmReturnParameterNum = s;
  }

  public void setActionTreeModuleName(String name)
  {
    atmName = name;
  }

  public String getActionTreeModuleName()
  {
    return atmName;
  }

  public String getDescription()
  {
    return atmDescription;
  }

  public void setDescription(String dec)
  {
    atmDescription = dec;
  }

  /**
   * Reports the length of the names array rather than the stored count, so the names must be
   * loaded or set first.
   */
  public int getInputParameterNum()
  {
    return inputParameterNames.length;
  }

  public int getReturnParameterNum()
  {
    return retParameterNames.length;
  }

  public String[] getInputParameterNames()
  {
    return inputParameterNames;
  }

  public void setInputParameterNames(String[] param)
  {
    inputParameterNames = param;
  }

  public String[] getReturnParameterNames()
  {
    return retParameterNames;
  }

  public void setReturnParameterNames(String[] param)
  {
    retParameterNames = param;
  }

  public String[] getInputParameterTypes()
  {
    return inputParameterTypes;
  }

  public void setInputParameterTypes(String[] param)
  {
    inputParameterTypes = param;
  }

  public String[] getReturnParameterTypes()
  {
    return retParameterTypes;
  }

  public void setReturnParameterTypes(String[] param)
  {
    retParameterTypes = param;
  }

  public String[] getInputParameterDecs()
  {
    return inputParameterDecs;
  }

  public void setInputParameterDecs(String[] param)
  {
    inputParameterDecs = param;
  }

  public String[] getReturnParameterDecs()
  {
    return retParameterDecs;
  }

  public void setReturnParameterDecs(String[] param)
  {
    retParameterDecs = param;
  }

  /**
   * Returns nothing; it fills this object's fields from the module's file and needs atmName to be
   * set already.
   */
  public void getActionTreeModuleInfo() throws Exception
  {
    reconstructFromConfigFile();
  }

  /**
   * Throws FileNotFoundException before reading any key when the file is absent. Missing keys come
   * back as empty strings or a count of 0, so a file with no parameter entries yields empty
   * arrays, not null ones.
   */
  private void reconstructFromConfigFile() throws FileNotFoundException
  {
    String name = atmName + "." + ActionTreeModuleInfo.CONFIGFILE_EXTENSION;

    if(!isRegistryInFile(name))
      throw new FileNotFoundException("Could not find configuration file " + name +
          " for actiontree module " + atmName);

    atmDescription =
        ConfigRepository.getProperty(name, atmName + "." + ATMDESC_LABEL, "");
    atmImageName =
        ConfigRepository.getProperty(name, atmName + "." + ATMIMAGE_LABEL, "");
    atmActionTreeName =
        ConfigRepository.getProperty(name, atmName + "." + ATMACTIONTREE_LABEL,
        "");

    // Example: with Mod.inputparameter.num = 2, the keys Mod.inputparameter.1.name, description
    // and type fill index 0, and the Mod.inputparameter.2 keys fill index 1.
    atmInputParameterNum =
        ConfigRepository.getIntegerProperty(name, atmName + "." +
        INPUT_PARAM_PREFIX + "." + NUM_FIELD_LABEL, 0);

    String[] pList = new String[atmInputParameterNum];
    String[] dList = new String[atmInputParameterNum];
    String[] tList = new String[atmInputParameterNum];

    for(int i = 0, p = 1; i < atmInputParameterNum; i++, p++)
    {
      pList[i] =
          ConfigRepository.getProperty(name,
                                       atmName + "." + INPUT_PARAM_PREFIX + "." +
                                       p + "." + NAME_FIELD_LABEL, "");
      dList[i] =
          ConfigRepository.getProperty(name,
                                       atmName + "." + INPUT_PARAM_PREFIX + "." +
                                       p + "." + DESC_FIELD_LABEL, "");
      tList[i] = ConfigRepository.getProperty(name, atmName + "." +
                                              INPUT_PARAM_PREFIX + "." +
                                              p + "." + TYPE_FIELD_LABEL, "");
    }

    setInputParameterDecs(dList);
    setInputParameterNames(pList);
    setInputParameterTypes(tList);

    atmReturnParameterNum =
        ConfigRepository.getIntegerProperty(name, atmName + "." +
        RET_PARAM_PREFIX + "." + NUM_FIELD_LABEL, 0);

    // New arrays are created here, so the input arrays already handed to the setters keep their
    // contents.
    pList = new String[atmReturnParameterNum];
    dList = new String[atmReturnParameterNum];
    tList = new String[atmReturnParameterNum];

    for(int i = 0, p = 1; i < atmReturnParameterNum; i++, p++)
    {
      pList[i] =
          ConfigRepository.getProperty(name,
                                       atmName + "." + RET_PARAM_PREFIX + "." +
                                       p + "." + NAME_FIELD_LABEL, "");
      dList[i] =
          ConfigRepository.getProperty(name,
                                       atmName + "." + RET_PARAM_PREFIX + "." +
                                       p + "." + DESC_FIELD_LABEL, "");
      tList[i] = ConfigRepository.getProperty(name, atmName + "." +
                                              RET_PARAM_PREFIX + "." +
                                              p + "." + TYPE_FIELD_LABEL, "");
    }

    setReturnParameterDecs(dList);
    setReturnParameterNames(pList);
    setReturnParameterTypes(tList);

  }

  /**
   * Saves this object to the module's file; unlike loading, it does not first check that the file
   * exists.
   */
  public void acceptActionTreeModuleInfo()
  {
    writeOutToConfigFile();
  }

  /**
   * Writes the scalar fields, then for each direction writes the new count and entries and deletes
   * any entries left over from a longer earlier list.
   */
  private void writeOutToConfigFile()
  {
    String name = atmName + "." + ActionTreeModuleInfo.CONFIGFILE_EXTENSION;

    ConfigRepository.setProperty(name, atmName + "." + ATMDESC_LABEL,
                                 atmDescription);
    ConfigRepository.setProperty(name, atmName + "." + ATMIMAGE_LABEL,
                                 atmImageName);
    ConfigRepository.setProperty(name, atmName + "." + ATMACTIONTREE_LABEL,
                                 atmActionTreeName);

    // The old count has to be read before the next statement overwrites it, because it drives the
    // cleanup below.
    int ipNum = ConfigRepository.getIntegerProperty(name, atmName + "." +
        INPUT_PARAM_PREFIX + "." + NUM_FIELD_LABEL, 0);
    ConfigRepository.setProperty(name, atmName + "." + INPUT_PARAM_PREFIX + "." +
                                 NUM_FIELD_LABEL,
                                 atmInputParameterNum);

    for(int i = 0, p = 1; i < atmInputParameterNum; i++, p++)
    {
      ConfigRepository.setProperty(name, atmName + "." + INPUT_PARAM_PREFIX + "." +
                                   p + "." + NAME_FIELD_LABEL,
                                   inputParameterNames[i]);
      ConfigRepository.setProperty(name, atmName + "." + INPUT_PARAM_PREFIX + "." +
                                   p + "." + DESC_FIELD_LABEL,
                                   inputParameterDecs[i]);
      ConfigRepository.setProperty(name, atmName + "." + INPUT_PARAM_PREFIX + "." +
                                   p + "." + TYPE_FIELD_LABEL,
                                   inputParameterTypes[i]);
    }

    // Example: with an old count of 5 and a new count of 3, p runs over 3 and 4, and since the key
    // uses p + 1, positions 4 and 5 lose their name, description and type keys.
    if(ipNum != 0 && ipNum > atmInputParameterNum)
    {
      for(int p = atmInputParameterNum; p < ipNum; p++)
      {
        ConfigRepository.removeProperty(name,
                                        atmName + "." + INPUT_PARAM_PREFIX +
                                        "." + (p + 1) + "." +
                                        NAME_FIELD_LABEL);
        ConfigRepository.removeProperty(name,
                                        atmName + "." + INPUT_PARAM_PREFIX +
                                        "." + (p + 1) + "." +
                                        DESC_FIELD_LABEL);
        ConfigRepository.removeProperty(name,
                                        atmName + "." + INPUT_PARAM_PREFIX +
                                        "." + (p + 1) + "." +
                                        TYPE_FIELD_LABEL);
      }
    }

    // Same old-count read and cleanup as for inputs, applied to the return parameters.
    int opNum = ConfigRepository.getIntegerProperty(name, atmName + "." +
        RET_PARAM_PREFIX + "." + NUM_FIELD_LABEL, 0);
    ConfigRepository.setProperty(name, atmName + "." + RET_PARAM_PREFIX + "." +
                                 NUM_FIELD_LABEL,
                                 atmReturnParameterNum);

    for(int i = 0, p = 1; i < atmReturnParameterNum; i++, p++)
    {
      ConfigRepository.setProperty(name, atmName + "." + RET_PARAM_PREFIX + "." +
                                   p + "." + NAME_FIELD_LABEL,
                                   retParameterNames[i]);
      ConfigRepository.setProperty(name, atmName + "." + RET_PARAM_PREFIX + "." +
                                   p + "." + DESC_FIELD_LABEL,
                                   retParameterDecs[i]);
      ConfigRepository.setProperty(name, atmName + "." + RET_PARAM_PREFIX + "." +
                                   p + "." + TYPE_FIELD_LABEL,
                                   retParameterTypes[i]);
    }

    if(opNum != 0 && opNum > atmReturnParameterNum)
    {
      for(int p = atmReturnParameterNum; p < opNum; p++)
      {
        ConfigRepository.removeProperty(name,
                                        atmName + "." + RET_PARAM_PREFIX + "." +
                                        (p + 1) + "." +
                                        NAME_FIELD_LABEL);
        ConfigRepository.removeProperty(name,
                                        atmName + "." + RET_PARAM_PREFIX + "." +
                                        (p + 1) + "." +
                                        DESC_FIELD_LABEL);
        ConfigRepository.removeProperty(name,
                                        atmName + "." + RET_PARAM_PREFIX + "." +
                                        (p + 1) + "." +
                                        TYPE_FIELD_LABEL);
      }
    }
  }

  /**
   * Resolves the name through ConfigRepository to a full path and checks whether that file exists
   * on disk.
   */
  private boolean isRegistryInFile(String filename)
  {
    return (new File(ConfigRepository.getAbsolutePropertyFilename
                     (filename))).exists();
  }

  /**
   * Case-insensitive lookup, so "integer" gives 2 and "OrgNode[]" gives 6; an unknown type gives
   * -1, and so does null, because equalsIgnoreCase(null) is false.
   */
  public static Integer typeStringToInt(String type)
  {
    for(int i = 0; i < PARAMETER_TYPES.length; i++)
    {
      if(PARAMETER_TYPES[i].equalsIgnoreCase(type))
        return new Integer(i);
    }
    return new Integer( -1);
  }

  /**
   * Fixed editor label that does not depend on the module name.
   */
  public String getName()
  {
    return "Edit ActionTree Module";
  }

  /**
   * Fixed icon for the UIable entry, separate from the module's own atmImageName.
   */
  public String getImageName()
  {
    return "orgchrtsmall.gif";
  }

  /**
   * Each call creates a new factory, and the viewer it returns is simply another new editor.
   */
  public UIFactory getUIFactory() throws Exception
  {
    return new UIFactory()
    {
      public Editor getEditor() throws Exception
      {
        return new ActionTreeModuleConfigEditor();
      }

      public Viewer getViewer() throws Exception
      {
        return getEditor();
      }
    };
  }
}
