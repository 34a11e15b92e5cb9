package com.velvedex.response.server;

import com.velvedex.response.common.RespError;
import com.velvedex.response.dblayer.VarList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A serializable update that is applied to a DataUpdateReceiver. Its data is carried in a VarList,
 * which is converted to its client form when written and to its server form when read.
 */

public abstract class DataUpdater implements Serializable {
	/**
	 * the data updater subjects
	 */
	public static final String ORGNODES_SUBJECT = "OrgNodes";
	public static final String HIBERNATIONS_SUBJECT = "Hibernations";
	public static final String SERVICESTATES_SUBJECT = "ServiceStates";
	public static final String TYPES_SUBJECT = "Types";
	public static final String ACTIONTREES_SUBJECT = "ActionTrees";
	/**
	 * a list of all the subjects that DataUpdaters can subscribe to
	 */
	public static final String[] ALL_SUBJECTS = { ORGNODES_SUBJECT, HIBERNATIONS_SUBJECT, SERVICESTATES_SUBJECT, TYPES_SUBJECT, ACTIONTREES_SUBJECT };

	protected VarList _varList;

	/**
	 * Writes the object with the client form of the VarList, then restores the original VarList.
	 */
	private void writeObject( ObjectOutputStream out ) throws IOException {
		// Kept so the live object gets its server-form VarList back after it is written.
		VarList 
		vl = _varList;
		
		if ( _varList != null ) {
			try {
				_varList = _varList.getClientVarList();
			} catch ( Exception e ) {
				// Wraps the failure, since writeObject may throw only IOException.
				throw new RespError( e );
			}
		}

		out.defaultWriteObject();
		// Not reached if defaultWriteObject throws, so the client form then stays in place.
		_varList = vl;
	}

	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		// The stream carries the client form; it is turned back into the server form once read.
		in.defaultReadObject();
		
		if ( _varList != null ) {
			try {
				_varList = _varList.getServerVarList();
			} catch ( Exception e ) {
				throw new RespError( e );
			}
		}
	}

	/**
	 * Set a data var, creating the VarList if needed.
	 */
	protected void setVar( String attrName, Object attrObj ) {
		if ( _varList == null )
			_varList = new VarList();

		_varList.setVar( attrName, attrObj );
	}

	/**
	 * Get a data var, or null if no vars have been set.
	 */
	protected Object getVar( String attrName ) {
		if ( _varList == null )
			return null;
		return _varList.getVar( attrName );
	}

	/**
	 * Tell this object it's going from client to server, so it can set any fields is needs to before it is sent
	 */
	public void convertFromClientToServer() throws Exception {
		// Assumes a VarList exists; with no vars set this throws NullPointerException, unlike the
		// null-checked serialization hooks.
		_varList = _varList.getServerVarList ();
	}

	/**
	 * Tell this object it's going from server to client, so it can set any fields is needs to before it is sent
	 */
	public void convertFromServerToClient() throws Exception {
		_varList = _varList.getClientVarList ();
	}

	/**
	 * Does the processing required when the object is received.
	 * 
	 * @param rec
	 *                   The receiver of this update
	 */
	public abstract void applyUpdate( DataUpdateReceiver rec ) throws Exception;

	/**
	 * @return The subject to which this updater should be sent for publication
	 */
	public String getSubject() {
		// Subclasses that publish on another subject must override this.
		return ORGNODES_SUBJECT;
	}
}
