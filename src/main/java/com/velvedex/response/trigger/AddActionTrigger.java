/*
 * Registers two action modules, GetMetric and BatchUpdate, with the server from the command line,
 * after starting debug output and initializing the ORB client and the action manager. Each add is
 * tried on its own, so a failure in one is logged and the other is still attempted. Only a
 * RespException from the setup ends the run with status 1.
 */
package com.velvedex.response.trigger;

import com.velvedex.common.util.Debug;
import com.velvedex.response.action.ActionManager;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.RespException;

public class AddActionTrigger {
  public static void main(String[] args) throws Exception { 
  
      Debug.start();
    try 
    {   
        ORBClient.init();
        ActionManager.init();
        
        try 
        {
            ORBClient.addAction("GetMetric");
        }
        catch(Exception ex) 
        {   
            Debug.printStackTrace(ex);
            Debug.println("Could not add action GetMetric: " + ex.getMessage());
        }
        
        try{
            ORBClient.addAction("BatchUpdate");
        }
        catch(Exception ex) 
        {   
            Debug.printStackTrace(ex);
            Debug.println("Could not add action BatchUpdate: " + ex.getMessage());
        }       
    }
    catch (RespException e) {
        Debug.printStackTrace(e);
        Debug.println("Could not add Action Modules: " + e.getMessage());
    System.exit(1);
    }
    Debug.println("Adding Action Modules successfully completed.");
    System.exit(0);
  }
}
