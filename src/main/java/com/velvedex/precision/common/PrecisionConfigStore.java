/*
 * Lazily builds one shared ConfigStore, passing a fixed prefix and header to its constructor.
 */
package com.velvedex.precision.common;

/** Wrapper over ConfigStore */
public class PrecisionConfigStore extends ConfigStore {
  private static final String PROP_PREFIX = "precision";
  private static final String PROP_HEADER = "Netcool/Precision Properties";

  private static PrecisionConfigStore ms_Instance = null;

  /**
   * Synchronized so that concurrent first calls cannot each create their own instance.
   */
  public synchronized static PrecisionConfigStore getInstance() {
    if( ms_Instance == null ) {
      ms_Instance = new PrecisionConfigStore();
    }
    return ms_Instance;
  }
  
  private PrecisionConfigStore() {
    super(PROP_PREFIX, PROP_HEADER);
  }

}
