package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.server.DataUpdateReceiver;
import com.velvedex.response.server.DataUpdater;
import com.velvedex.response.server.Facade;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Does stuff having to do with actions. Primarily loading information from and
 * resaving information to the configuration files.
 */
public class ActionManager implements DebugIfc
{
	
	/**
	* Filename of the Actions properties file
	*/
	private static final String ACTIONS_PROPS = "actions.props";
	/**
	 * Entries are stored under keys shaped like actions.<index>.<field>, with the index counting
	 * up from 1.
	 */
	public static final String ACTIONS_PREFIX = "actions";
	
	/**
	* label for the action name entry in the actions
	* properties file.
	*/
	private static final String NAME_FIELD_LABEL = "name";
	
	/**
	* label for the action class entry in the actions
	* properties file.
	*/
	private static final String CLASS_FIELD_LABEL = "class";

	/**
	* label for the action isbuiltin entry in the actions
	* properties file.
	*/
	private static final String ISBUILTIN_FIELD_LABEL = "isbuiltin";
	
	/**
	* Hashtable mapping action names to their class names
	*/
	private static Hashtable actionNameToActionClassNameMap = new Hashtable();
	
	/**
	 * Hashtable mapping action names to their image file name
	 */
	private static Hashtable actionNameToImageMap = null;
	
	/**
	 * User defined action names
	 */
	private static Vector userDefinedActions = new Vector();

	
	
	/**
	 * Loading only adds to the in-memory tables and never clears them, so calling init twice
	 * re-puts the same entries.
	 */
	public static void init()
	{
			
		loadActionsPropertiesFromFile();
	}
	
	  /**
	   * The scan reads actions.1, actions.2 and so on until the first index whose name or class is
	   * missing, so any gap in the numbering hides every later entry.
	   */
	  private static void loadActionsPropertiesFromFile()
	  {
		//TODO: implement a more efficient loading mechanism
		
		int 	ix = 0;
		// done is never set; the loop ends only through the break below.
		boolean done = false;
		
		while (!done)
		{
			ix++;
			
			//get name
			//
			String actionName = ConfigRepository.getProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + ix + "." + NAME_FIELD_LABEL, null);
			
			//get class name
			//
			String actionClassName = ConfigRepository.getProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + ix + "." + CLASS_FIELD_LABEL, null);
			
			//get isbuiltin
			//
			boolean builtIn = ConfigRepository.getBooleanProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + ix + "." + ISBUILTIN_FIELD_LABEL, true);
			
			//if one of these is null then assume no more actions are specified
			//
			if ( (actionName == null) || (actionClassName == null) )
			{
				//fixup ix for the correct number of actions
				//
				ix--;
				
				//check that the actions property "numactions" was set correctly
				//
				if (getNumActions() != ix)
				{
				  // numactions is set here to the number of contiguous entries found. For example,
				  // if entries 1 to 5 exist and numactions is 3 or 7, it is corrected to 5.
				  setNumActions(ix);
				}
				
				 
				// An entry that is missing isbuiltin counts as built-in, because the default value
				// is true.
				break;
			}
			
			//insert actions name - classname association
			//
			actionNameToActionClassNameMap.put(actionName, actionClassName);
			
			//add ability to non builtin actions to module menu
			addToUserDefinedActions(actionName, builtIn);
		}
		
	  }

	
	 /**
	  * The array is sized from the stored numactions and not from the map's size, so the two must
	  * agree. A larger count leaves null slots at the end, and a smaller one throws
	  * ArrayIndexOutOfBoundsException.
	  */
	 public static String[] getAvailableActionNames()
	 {
	  Enumeration keys = actionNameToActionClassNameMap.keys();
	  String[]	  actionNames = new String[getNumActions()];
	  
	  int 		ix = 0;
	  
	  while (keys.hasMoreElements())
	  {
	   actionNames[ix++] = (String)keys.nextElement();
	  }
	  
	  return actionNames;
	 }
	 
	 /**
	  * Only actions registered with isbuiltin set to false appear here, in the order they were
	  * added.
	  */
	 public static String[] getAvailableActionTreeModuleNames()
	 {
	  return Util.vectorToArrayOfStrings(userDefinedActions);
	 }
	 
	 /**
	 * returns the full path name of the actions.props file
	 */
	public static String getPathForActionsProps()
	{
	 // The path is resolved by ConfigRepository from the bare file name.
	 return ConfigRepository.getAbsolutePropertyFilename(ACTIONS_PROPS);
	}
	
	 /**
	  * Returns ActionName's corresponding image filename
	  */
	 public static String getActionModuleImageName(String actionName) throws ActionException
	 {
	  // if action image map is not loaded go ahead andget it
	  if (actionNameToImageMap == null)
	  {
		// The first call loads every registered action once, to read each one's image name.
		initActionNameToImageMap();
	  }
	  
	  // check if action is in map, if not load it then put in map
	  String actionImageName = null;
	  
	  // A name added after the map was built is not in it yet, so it is loaded on demand below.
	  if (actionNameToImageMap.containsKey(actionName))
	  {
	   // return corresponding value from dictionary
	   actionImageName = (String)actionNameToImageMap.get(actionName);
	  }
	  else
	  {
	   // default image if the action cannot be loaded
	   actionImageName = "Error.gif";
	   
	   
	   // When loading fails or the name is unknown, Error.gif is returned but not stored, so the
	   // next call tries again.
	   try
	   {
		Action anAction = ActionLoader.loadAction(actionName);
		if (anAction != null)
		{
		 actionImageName = anAction.getActionImageName();
		 // The instance goes back to the pool before its image name is stored in the map.
		 ActionLoader.doneWith(actionName, anAction);
		 actionNameToImageMap.put(actionName, actionImageName);
		}
	   }
	   catch (Exception e)
	   {
		Debug.printStackTrace(e);
	   }
	  }
	  return actionImageName;
	 }
	 
	 /**
	  * The live table is returned, not a copy, so changes a caller makes affect later lookups.
	  */
	 public static Hashtable getActionNameToImageMap() throws ActionException
	 {
	  if (actionNameToImageMap == null)
	  {
		initActionNameToImageMap();
	  }
	  
	  return actionNameToImageMap;
	 }
	 
	 /**
	  * Every entry is filled in; an action that fails to load or is unknown (a
	  * NullPointerException on null) is mapped to Error.gif.
	  */
	 private static void initActionNameToImageMap()
	 {
	  String[] availableActionNames = ActionManager.getAvailableActionNames();
	  actionNameToImageMap = new Hashtable();
	  
	  for (int ix = 0; ix< availableActionNames.length; ix++)
	  {
	   if (availableActionNames[ix] == null)
	   {
		continue;
	   }
	   String anActionImageName;
	   
	   try
	   {
		// loadAction returns null for an unregistered name; the call on the next line then throws,
		// and the catch below handles it.
		Action anAction = ActionLoader.loadAction(availableActionNames[ix]);
		anActionImageName = anAction.getActionImageName();
		ActionLoader.doneWith(availableActionNames[ix], anAction);
	   }
	   catch (Exception e)
	   {
		Debug.printStackTrace(e);
		anActionImageName = "Error.gif";
	   }
	   actionNameToImageMap.put(availableActionNames[ix], anActionImageName);
	  }
	 }
	
	
	 /**
	  * This method loads the provided Action and returns its description
	  * @param actionName name of the action to get the description from
	  */
	 public static String getActionDescription(String actionName) throws ActionException
	 {
	  // use action laoder to get reference to action
	  Action anAction = ActionLoader.loadAction(actionName);
	  
	  // get description
	  String desc = anAction.getDesc();
	  
	  // let ActionLoader know when done
	  ActionLoader.doneWith(actionName, anAction);
	  
	  
	  // If getDesc throws, doneWith is skipped and this instance never goes back to the pool.
	  return desc;
	 }
	 
	 /**
	  * Returns an n by 3 array describing the arguments parameters
	  * @param actionName name of the action to get the arg params from
	  * @return String[][] of arg names and descriptions
	  */
	 public static String[][] getActionArgParams(String actionName) throws ActionException
	 {
	  // A null result for an unknown name makes the next line throw a NullPointerException instead
	  // of an ActionException.
	  Action anAction = ActionLoader.loadAction(actionName);
	  
	  String[][] argParams = anAction.getArgParams();
	  
	  ActionLoader.doneWith(actionName, anAction);
	  
	  return argParams;
	 }
	 
	 /**
	  * Returns an n by 3 array describing the return parameters
	  * @param actionName name of the action to get the return params from
	  * @return String[][] of return names and descriptions
	  */
	 public static String[][] getActionReturnParams(String actionName) throws ActionException
	 {
	  Action anAction = ActionLoader.loadAction(actionName);
	  
	  String[][] returnParams = anAction.getReturnParams();
	  
	  ActionLoader.doneWith(actionName, anAction);
	  
	  return returnParams;
	 }
	 
	/**
	 * Returns null for a name that is not registered; ActionLoader relies on this to skip
	 * instantiation.
	 */
	public static String getActionClassName(String actionName)
	{
	  return (String)actionNameToActionClassNameMap.get(actionName);
	}
	 
	/**
	 * Built-in actions never appear in this list, so this returns false for them.
	 */
	public static boolean isUserDefinedAction(String actionName)
	{
	  return userDefinedActions.contains(actionName);
	}
	
	private static void addToUserDefinedActions(String actionName, boolean isBuiltIn)
	{
	  if ( (!isBuiltIn) && (!userDefinedActions.contains(actionName)) )
	  {
	   userDefinedActions.addElement(actionName);
	  }
	}
	
	/**
	 * adds the new action to the system
	 */
	public static void addAction(String actionName) throws Exception
	{
	  // A built-in action's class is expected to sit in this package under exactly the action's
	  // name.
	  addAction(actionName, "com.velvedex.response.action." + actionName, true);
	}

	
	
	  /**
	  * adds the new action to the system
	  */
	  public static void addUserDefinedAction(String actionTreeName) throws Exception
	  {
	   // Every user-defined action shares one class; instances tell themselves apart by the name
	   // passed to init.
	   addAction(actionTreeName, "com.velvedex.response.action.UserDefinedAction", false);
	  }

	  
	  /**
	  * adds the action to the system and to the actions properties file
	  */
	 private static void addAction(String actionName, String actionClassName, 
								   boolean isBuiltIn) throws Exception
	 {
	   // first check if actionName already exists
	   //
	   if (actionNameToActionClassNameMap.containsKey(actionName))
	   { 
		 // The duplicate check runs before the update is queued, so two concurrent adds of the
		 // same name can both pass it.
		 throw new RespException("Action " + actionName + " already exists.");
	   }
	   
	   // call facade to add action using dataupdater
	   //
	   AddActionDataUpdater dataUpdater = new AddActionDataUpdater(actionName, actionClassName, isBuiltIn);
	   
	   try
	   {
		 // The in-memory tables change inside the DataUpdater; the file is written only after that
		 // succeeds.
		 Facade.applyUpdate(dataUpdater);
	   }
	   catch (Exception e)
	   {
		 Debug.printStackTrace(e);
		 throw new RespException("Error occured while adding new action: " 
								 + actionName + ".  Actual error: " + e.getMessage());
	   }
	   
	   //add the action to the actions props file
	   //
	   addActionToFile(actionName, actionClassName, isBuiltIn);
	 }
	
	 /**
	  * Applied through Facade so the in-memory change goes through its update mechanism.
	  */
	 private static class AddActionDataUpdater extends DataUpdater 
	 {
	  private String actionName;
	  private String actionClass;
	  private boolean isBuiltIn;
	  
	  private AddActionDataUpdater(String actionName, String actionClass, 
								   boolean isBuiltIn)
	  {
	   this.actionName = actionName;
	   this.actionClass = actionClass;
	   this.isBuiltIn = isBuiltIn;
	  }
	  
	  public void applyUpdate(DataUpdateReceiver updateReceiver)
			throws Exception
	  {
	   //add the action
	   actionNameToActionClassNameMap.put(actionName, actionClass);
	   addToUserDefinedActions(actionName, isBuiltIn);
	  }
	 }
	 
	 /**
	 * adds the action to the actions properties file
	 */
	private static void addActionToFile(String actionName, String actionClassName, boolean isBuiltIn)
	{
	  	// The new entry takes the slot after numactions, so the loader must agree that indices 1
	  	// to numactions are filled with no gaps.
	  	int		numActions = getNumActions() + 1;
	  
	  	//set name
	  	//
	  	ConfigRepository.setProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + numActions + "." + 
									 NAME_FIELD_LABEL, actionName);
	  
	  	//set class name 
	  	ConfigRepository.setProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + numActions + "." + 
									 CLASS_FIELD_LABEL, actionClassName);

		//set isbuiltin 
		//
		ConfigRepository.setProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + numActions + "." + 
									 ISBUILTIN_FIELD_LABEL, isBuiltIn);
	
		//set num actions
		//
		setNumActions(numActions);
	}
	
	 
	 /**
	 * removes the action from the system
	 */
	public static void removeAction(String actionName) throws RespException
	{
	  
		//  call facade to remove action using dataupdater
		//
		RemoveActionDataUpdater dataUpdater = new RemoveActionDataUpdater(actionName);
	   
		try
		{
			// The file is changed only after the in-memory removal succeeds; a failure throws, and
			// the file is left untouched.
			Facade.applyUpdate(dataUpdater);
		}
		catch (Exception e)
		{
		 Debug.printStackTrace(e);
		 throw new RespException("Error occured while removing action: " 
			 + actionName + ".  Actual error: " + e.getMessage());
		}
		
		//remove action from props file
		//
		  removeActionFromFile(actionName);
	}

	/**
	 * Removes the action from memory and, for user-defined actions, deletes its .amp file. The
	 * cached action instances in ActionLoader are left in place.
	 */
	private static class RemoveActionDataUpdater extends DataUpdater 
	{
	  private String actionName;
	  
	  private RemoveActionDataUpdater(String actionName)
	  {
	   this.actionName = actionName;
	  }
	  
	  public void applyUpdate(DataUpdateReceiver updateReceiver)
			throws Exception
	  {
	   //remove the actionname and actionclass from dictionary
	   actionNameToActionClassNameMap.remove(actionName);
	   
	   
	   //delete the .amp file
	   //
	   if (ActionManager.isUserDefinedAction(actionName))
	   {
	   		// Membership is checked while the name is still in userDefinedActions, since the next
	   		// steps remove it.
	   		File anAMPFile = new File(getPropsFilePathForActionTreeModule(actionName));
		 	// The boolean result of delete is ignored, so a file that fails to delete goes
		 	// unreported.
		 	anAMPFile.delete();
			userDefinedActions.remove(actionName);
	   }
	   
	  }
	}


	 /**
	 * removes the action from the actions properties file
	 * by moving the last entry into its slot
	 */
	private static void removeActionFromFile(String actionName)
	{
	  // The search covers indices 1 to numactions only; if the name is not found, the file is left
	  // unchanged.
	  int		numActions = getNumActions();
	  int ix = 0;
	  String anActionName = null;
	  boolean done = false;
	  
	  // When the loop stops on a match, ix holds that entry's index.
	  while ((ix != numActions) && !done)
	  {
		ix++;
		// An empty default keeps equals from being called on null when an index is missing.
		anActionName = ConfigRepository.getProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + ix + "." + NAME_FIELD_LABEL, "");
		if (anActionName.equals(actionName))
		{
		  done = true;
		}
	  }

	  // Slots are kept contiguous by moving the last entry into the freed slot and then deleting
	  // the last slot. For example, removing 2 of 5 copies 5 into 2, deletes 5, and sets
	  // numactions to 4.
	  if (done)
	  {
		 // change actionName and action class name if index is not == numactions
		 //
		 if (ix != numActions)
		 {
			 // replace values at index with values at numactions
			 //
			  //set name
			  //
			  String lastActionName = ConfigRepository.getProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + numActions + "." + 
									 NAME_FIELD_LABEL, "");
			  ConfigRepository.setProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + ix + "." + 
									 NAME_FIELD_LABEL, lastActionName);
	  
			  //set class name 
			  //
			  String lastActionClass = ConfigRepository.getProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + numActions + "." + 
									 CLASS_FIELD_LABEL, "");
			  ConfigRepository.setProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + ix + "." + CLASS_FIELD_LABEL, lastActionClass);
	  
			  //set isbuiltin 
			  //
			  String lastActionIsBuiltIn = ConfigRepository.getProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + numActions + "." + 
									 ISBUILTIN_FIELD_LABEL, "");
			  ConfigRepository.setProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + ix + "." + ISBUILTIN_FIELD_LABEL, lastActionIsBuiltIn);
	  
		 }
		
		 //remove index associated with this action
		 //
		  
		  //remove class name 
		  //
		  ConfigRepository.removeProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + numActions + "." + CLASS_FIELD_LABEL);
	  
		  //remove name
		  ConfigRepository.removeProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + numActions + "." + 
										  NAME_FIELD_LABEL);
		  //remove isbuiltin
		  ConfigRepository.removeProperty(ACTIONS_PROPS, ACTIONS_PREFIX + "." + numActions + "." + ISBUILTIN_FIELD_LABEL);
		  
		  //reset num actions
		  setNumActions(numActions-1);
	  }// end if (done)
	}

	 /**
	  * Sets the number of actions key to numActions
	  */
	 private static void setNumActions(int numActions)
	 {
	  // This is the only place that writes the count that both the loader and
	  // getAvailableActionNames depend on.
	  ConfigRepository.setProperty(ACTIONS_PROPS, "actions.numactions", numActions);
	 }
	 
	 public static int getNumActions()
	 {
	  // With no numactions key the count is 0.
	  return ConfigRepository.getIntegerProperty(ACTIONS_PROPS, "actions.numactions", 0);
	 }

	 /**
	  * Any failure while reading the module info is rethrown with the expected .amp path, since a
	  * missing file is the likely cause.
	  */
	 public static ActionTreeModuleInfo getActionTreeModuleInfo(String actionTreeModuleName) throws Exception
	 {
	  ActionTreeModuleInfo actionTreeModuleInfo = 
		new ActionTreeModuleInfo (actionTreeModuleName);
	  try
	  { 
	   actionTreeModuleInfo.getActionTreeModuleInfo();
	  }
	  catch (Exception e)
	  {
	   Debug.printStackTrace(e);
	   throw new RespException("Could not load configuration information for " + 
				 actionTreeModuleName + ", please check " +
				 getPropsFilePathForActionTreeModule(actionTreeModuleName)
				 + " does exist");
	  }
	  return actionTreeModuleInfo;
	 }
	 

	 
	 /**
	  * Accepts the edited action tree module info and reloads the
	  * action into the cache
	  */
	 public static void setActionTreeModuleInfo(ActionTreeModuleInfo actionTreeModuleInfoObj)
	   throws ActionException
	 {
	  String actionModuleName = actionTreeModuleInfoObj.getActionTreeModuleName();
	  // The edited info is applied before the cache is refreshed, so the reloaded action's init
	  // sees the new values.
	  actionTreeModuleInfoObj.acceptActionTreeModuleInfo();
	  ActionLoader.updateActionCache(actionModuleName);
	 }


	public static String getPropsFilePathForActionTreeModule(String actionTreeModuleName)
	{
		// A module named X is stored in X.amp, resolved the same way as the other property files.
		return ConfigRepository.getAbsolutePropertyFilename(actionTreeModuleName + "." + "amp");
	}
	
}// end of class ActionManager
