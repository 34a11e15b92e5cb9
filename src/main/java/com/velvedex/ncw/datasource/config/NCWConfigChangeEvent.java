package com.velvedex.ncw.datasource.config;

import com.velvedex.ncw.datasource.NCWDataSource;

/**
 * <p>Title: NCWConfigChangeEvent</p>
 * <p>Description:  The is an event object created when ever configuration information
 * is changed for a datasource. It carries the source and the type of the change.
 * </p>
 */
public class NCWConfigChangeEvent {

  /** indicates the configuration was resynchronized */
  public static final int RESYNCHRONIZED = 1;

  /** indicates the configuration is currently being resynchronized */
  public static final int IS_RESYNCHRONIZING = 2;

  /** indicates configuration has lost conenction */
  public static final int DATASOURCE_CONNECTION_LOST = 3;

  /** default */
  public static final int UNKNOWN = 4;

  protected int _type = UNKNOWN; //see constants for values
  protected NCWDataSource _source = null;

  /**
   * Any type other than the three known constants, UNKNOWN included, makes setType throw. The
   * constructor catches that and stores UNKNOWN.
   */
  public NCWConfigChangeEvent(NCWDataSource source, int type) {
    setSource(source);
    try {
      setType(type);
    }
    catch (NCWDataSourceConfigException dscex) {
      dscex.printStackTrace();
      /** should not occur but set it to unknown just incase */
      _type = UNKNOWN;
    }
  }

  protected void setType(int type) throws NCWDataSourceConfigException {
    switch (type) {
       case RESYNCHRONIZED:case IS_RESYNCHRONIZING:case DATASOURCE_CONNECTION_LOST:
        _type = type;
        break;
      default:
        throw new NCWDataSourceConfigException(
            "NCWConfigChangeEvent.setType() invalid type passed " + type);
    }
  }

  public void setSource(NCWDataSource ds) {
    _source = ds;
  }

  public NCWDataSource getSource() {
    return _source;
  }

  public int getType() {
    return _type;
  }

}
