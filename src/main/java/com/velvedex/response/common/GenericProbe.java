package com.velvedex.response.common;

import com.velvedex.response.dblayer.UserParameters;

import java.io.DataInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class registers the fields in the alerts.status table and then provides
 * an easy mechanism for feeding in alerts attribute-by-attribute, and then
 * sending them to the object server as an INSERT.
 *
 * Once the user has set all the fields for a particular alert, they can choose
 * to send it to the object server with an empty line in the input stream.
 * When the user has run out of alerts to send, they should exit the program
 * with the string "done".
 */

public class GenericProbe {    
    String username;
    String pword;
    String objectServerHost;
    int objectServerPort;
    Connection con;
    Hashtable ht;
    String[] fields;
    String[] defaults;
    final String SYB_JDBC_DRIVER = "com.sybase.jdbc2.jdbc.SybDriver";
    final String ALERTS_TABLE = "alerts.status";
    
    public GenericProbe() throws Exception {
        Vector v = new Vector();
        UserParameters vmeParams = null;
        Properties connectProperties = null;
        String connectString;
        String inputLine = "";
        DataInputStream is;
        boolean isFinished, continueFurther;
        
        //add jdbc driver.
        
        try
        {
            Class.forName(SYB_JDBC_DRIVER);
        }
        catch(Exception e)
        {
            throw new Exception("Could not load Sybase JDBC driver.");
        }                    
        
        // Connection settings come from the system properties host, port, user and password,
        // defaulting to localhost, 4100, root and an empty password.
        objectServerHost = System.getProperty("host", "localhost");
        objectServerPort = (Integer.getInteger("port", 4100)).intValue();
        
        connectString = "jdbc:sybase:Tds:" + objectServerHost + ":" +
            objectServerPort;
            
        connectProperties = new Properties();
        username = System.getProperty("user", "root");
        pword = System.getProperty("password", "");
        connectProperties.put("user", username);
        connectProperties.put("password", pword);
        
        /**
         * Because the table we are interested in may have been aliased to some
         * other name, actual table information is not returned from a
         * getColumns call.  getTableSchema() is used to address this.
         */

        vmeParams = SQLSchemaDiscoverer.getInstance().getTableSchema(
            SYB_JDBC_DRIVER,
            new String[] { connectString },
            username,
            pword,
            ALERTS_TABLE,
            null,
            true,
            null);
                
        fields = vmeParams.getUserParameterNames();

		int[] types = vmeParams.getUserParameterTypes();
		// Every column gets a default for when its value is not supplied: "" for type 0 columns
		// and "0" for all others.
		defaults = new String[fields.length];
		
		String defaultStringVal = "";
		String defaultNumericVal = "0";
		
		for(int i=0; i<types.length; i++) {
			// type 0 is a string column
			if (types[i] == UserParameters.STRING_TYPE) 
				defaults[i] = defaultStringVal;
			else
				defaults[i] = defaultNumericVal;
		}

        con = DriverManager.getConnection(connectString, connectProperties);
        /*
        getConnection throws an exception if it can't make the connection, so
        it's okay to print this after getConnection.
         */
        System.out.println("READY");
        isFinished = false;
        is = new DataInputStream(System.in);
        // Input is read as alternating lines, attribute name then value; an empty line where a
        // name is expected sends the alert, and "done" in any case or end of input stops.
        while ( ! isFinished) {
            continueFurther = false;
            
            /*
             * Reset the fields for the next alert.
             */
            ht = new Hashtable();
            
            while ( ! continueFurther) {
                /**
                 * Time to read from stdin
                 */
                inputLine = is.readLine();
                // Stopping here drops any fields already set for the current alert without sending
                // them.
                if (inputLine == null || inputLine.toUpperCase().equals("DONE")) {                    
                    isFinished = true;
                    break;
                }
            
                /**
                 * If user just hit return, we're done w/ this insert and should
                 * send it to the Object Server.
                 */
                if (inputLine == null || inputLine.equals("")) {
                    continueFurther = true;
                    sendEvent();
                    break;
                }
                String attribute = inputLine;
                Object value;
                inputLine = is.readLine();                
                if (inputLine == null || inputLine.toUpperCase().equals("DONE")) {
                    isFinished = true;
                    break;
                }
                
                value = inputLine;
                
                /*
                 * Now, if the value is numeric, represent it appropriately.
                 */
                
                if (inputLine.length() != 0) {
                    // A value starting with a digit is sent as an integer if it parses; otherwise,
                    // as with "12ab" or values too large for int, it stays a string.
                    if (Character.isDigit(inputLine.charAt(0)) == true) {
                        try {
                            value = new Integer(Integer.parseInt(inputLine));
                        } catch(Exception e) {
                            // Numeric conversion failed, treat the value like 
                            //it's a string
                        }
                    }
                }
                putField(attribute, value);
            }
        }
        System.exit(0);
    }
    
    
    
    void putField(String name, Object value) {        
        ht.put(name, value);
    }

	Object getField(String fieldName) {
		Object value = null;
		
		value = ht.get(fieldName);
		// For a column with no supplied value, the schema default is used; "0" becomes Integer 0
		// and "" stays an empty string.
		if (value == null) {
			// See if it exists in the schema
			int index = indexOf(fields, fieldName);
			if (index != -1) {
				String defaultValue = defaults[index];
				value = defaultValue;
				// The empty string is never null, so string columns always return here.
				if (defaultValue.equals("")) 
					return "";
				else {
				    if (Character.isDigit(defaultValue.charAt(0))) {
						try {
							value = new Integer(Integer.parseInt(defaultValue));
						} catch(Exception e) {
						    //Nothing to do here, we'll just send the value as 
						    //is, i.e. as a string
						}
					}							
				}
				
			}
		}
		return value;
	}
	
	Object getTime() {
	    long time = System.currentTimeMillis();
	    // Seconds since the epoch, cast to int.
	    time = time / 1000;
	    
	    return new Integer((int)time);
	}

	Object getFieldAt(int index) {
		String fieldName = fields[index];
		Object value = ht.get(fieldName);
		// A supplied value is used as is; otherwise generated values, then schema defaults.
		if (value != null) 
			return value;
		
		// Provide some obvious ones
		if (fieldName.equals("Identifier")) 
			return "" + getField("Node") + getField("Agent") + getField("Summary") + getTime();
		else if (fieldName.equals("Serial")) 
			return new Integer(0);
		else if (fieldName.equals("StateChange"))
			return getTime();
		else if (fieldName.equals("FirstOccurrence"))
			return getTime();
		else if (fieldName.equals("LastOccurrence"))
			return getTime();
		else if (fieldName.equals("InternalLast"))
			return getTime();
		else
			return getField(fieldName);
	}
    /**
     * By now, user has supplied the fields in the ht, so it's time to send 
     *this as a Sybase-style insert.
     */
    
    void sendEvent() throws Exception {
        Statement statement;
        Object attributeValue;
        StringBuffer valuesClause = new StringBuffer();
        String sql;
        
        
        // Values are listed in schema column order with no column list, so one value must be
        // produced per column.
        for (int i=0; i<fields.length; i++) {
            attributeValue = getFieldAt(i);
            // A value that is neither Integer nor String adds nothing but its comma.
            if (attributeValue instanceof Integer) {
                valuesClause.append("" + attributeValue);
            }
            
            if (attributeValue instanceof String) {
                // quotes inside the value are doubled so they stay in the literal
                valuesClause.append("'" + ((String)attributeValue).replace("'", "''") + "'");                
            }
            
            if (i != fields.length - 1) {
                
                valuesClause.append(",");
            }
            
        }    
        
        
        statement = con.createStatement();
        sql = "insert into " + ALERTS_TABLE + " values (" + 
            new String(valuesClause) + ");";
        
        System.out.println("Sending: " + sql);
        statement.executeUpdate(sql);
        
        return;
    }
    
    /**
     * Null array entries are skipped, so a null target always yields -1.
     */
    public static int indexOf(Object[] data, Object target) {
        for (int i=0; i<data.length; i++) {            
            if (data[i] != null) {
                if (data[i].equals(target))
                    return i;
            }
        }
        return -1;
    }
    
    
    public static void main(String [] args) throws Exception {
        try {
            new GenericProbe();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\nMake sure the following properties are set: ");
            System.out.println("host, port, user, password");
        }
    }
}
