/*
 * Describes the stats bag to the framework: its name, a data source class name of DATATYPESTATS
 * and the pinkorb.gif image. It is its own memento: getMemento returns a copy made by the copy
 * constructor, and acceptMemento leaves restoring to the superclass.
 */
package com.velvedex.response.dblayer;

import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeBagCustomization;
import com.velvedex.response.memento.Memento;

public class CacheStatsOrgNodeBagCustomization
  extends AbstractDynamicOrgNodeBagCustomization 
  implements Mementoable, Memento, DebugIfc
{
  public CacheStatsOrgNodeBagCustomization() {
  }


  public CacheStatsOrgNodeBagCustomization(CacheStatsOrgNodeBagCustomization copy)
    throws Exception
  {
    super(copy);
  }


  public String getName() {
    return "CacheStatsOrgNodeBagCustomization";
  }


  public String dataSourceClassName() {
    return "DATATYPESTATS";
  }


  public String getImageName() {
      return "pinkorb.gif";
  }
  
  
  public Memento getMemento()
    throws Exception
  {
    return new CacheStatsOrgNodeBagCustomization(this);
  }


  public void acceptMemento(Memento m)
    throws Exception
  {
    super.acceptMemento(m);
  }
}
