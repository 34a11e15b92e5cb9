/*
 * Each pass gets the current time in seconds and asks the action tree state repository for the
 * expired wakeup keys. For each key it sends a wakeup call, then removes that key's entry from the
 * wakeup list by applying a WakeupListRemovalDataUpdater through Facade. An error on one
 * hibernation is logged and the loop moves on to the next. clearWaitingEscalations uses the same
 * Facade path, and the processWakeupsImmediately setting is read from the config repository on
 * every pass.
 */
package com.velvedex.response.server;

import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.PairHolder;
import com.velvedex.response.client.EscalationRoosterEditor;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.ServiceMementoViewer;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.trigger.ServerMessageSender;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The EscalationRooster object wakes up periodically (every 30 seconds) to send wakeup calls for
 * expired hibernations and remove them from the wakeup list.
 */
public class EscalationRooster extends Rooster {

	/**
	 * Basic constructor
	 */
	public EscalationRooster( String name ) {
		// The no-argument constructor runs first, so the command, run-at-start flag and interval
		// are set before the name is applied.
		this();
		setName( name );
	}

	public EscalationRooster() {
		super.setCommand( new Command() {
			public boolean doit( Object obj ) throws Exception {
				try {
					final Vector 
					expiredActionTrees = new Vector ();
					
					final ActionTreeStateRepositoryIfc 
					atsr = ObjectRetriever.getActionTreeStateRepository();
					// With no repository there is nothing to scan, so this is the only path that
					// returns false; every other path returns true, even after a caught error.
					if ( atsr == null )
						return false;
					
					// The repository is queried in whole seconds, so the milliseconds are divided
					// by 1000 and cast to int: 1,000,000,000,000 ms becomes 1,000,000,000.
					long 
					nowTime = System.currentTimeMillis() / 1000L;
					Enumeration 
					en = atsr.enumerateExpiredActionKeys((int)nowTime);
					// copy the expired keys first, since the wakeup table is modified below
					while (en.hasMoreElements()) {
						expiredActionTrees.addElement((PairHolder)en.nextElement());
					}
					// The loop below walks the copied keys, not the live enumeration, so removing
					// entries from the wakeup table cannot disturb it.
					en = expiredActionTrees.elements();
					boolean 
					processWakeupsImmediately;
					try {
						processWakeupsImmediately = getProcessWakeupsImmediately();
					}
					catch(Exception ex) {
						// When the property can't be read, the flag falls back to true, the same
						// default that getProcessWakeupsImmediately uses.
						processWakeupsImmediately = true;
						ServiceManager.logMessage(EscalationRooster.this, 
								"Error reading processWakeupsImmediately property.");
						Debug.log ("Error reading processWakeupsImmediately property: " + 
								ex.getMessage() + " IEC-60620");
						Debug.printStackTrace(ex);
					}
					while (en.hasMoreElements()) {
						PairHolder ph = (PairHolder)en.nextElement();
						final String actionKey = (String)(ph.first);
						// Each pair holds the action key and its Integer wakeup time; both go to
						// the removal updater so it can name the exact wakeup table entry.
						final int wakeupTime = ((Integer)(ph.second)).intValue();
						ServiceManager.logMessage( "EscalationRooster", 
								"Waking up hibernation "+actionKey);
						try {
							ServerMessageSender.sendWakeupCall( actionKey, "EscalationRooster", 
									processWakeupsImmediately);
						}
						catch(Throwable t) {
							Debug.printStackTrace(t);
							ServiceManager.logMessage( "EscalationRooster", 
									"ERROR while waking up hibernation #"+actionKey+
									": "+t.getMessage());
						}
						// This removal has its own try block, so it is still attempted when the
						// wakeup call above threw.
						try {
							Facade.applyUpdate(new WakeupListRemovalDataUpdater(actionKey, wakeupTime));
						}
						catch(Throwable t) {
							Debug.printStackTrace(t);
							ServiceManager.logMessage( "EscalationRooster", 
									"ERROR while removing hibernation #"+actionKey+
									" from wakeup list: "+t.getMessage());
						}
					}
				}
				catch(Throwable t) {
					Debug.printStackTrace(t);
					ServiceManager.logMessage( "EscalationRooster", 
							"ERROR while enumerating expired hibernations: "+t.getMessage());
				}
				return true;
			}

			public String getText() {
				return "EscalationRooster";
			}

			public String getDescription() {
				return "EscalationRooster - calculates the service level information.";
			}
		} );

		// Running at start means expired hibernations are handled on the first run rather than
		// after a full interval.
		super.setExecuteAtStart( true );
		super.setInterval( 30 );
	}

	/**
	 * Removes one expired hibernation from the wakeup list. Static, so that it holds no reference to
	 * the rooster's command and can be serialized for a replicated server.
	 */
	private static class WakeupListRemovalDataUpdater extends DataUpdater {
		private String actionKey;
		private int wakeupTime;

		/**
		 * Both fields are ordinary serializable members, so the key and time travel with the
		 * updater when it is serialized.
		 */
		WakeupListRemovalDataUpdater( String actionKey, int wakeupTime ) {
			this.actionKey = actionKey;
			this.wakeupTime = wakeupTime;
		}

		public void applyUpdate( DataUpdateReceiver rec ) throws Exception {
			ActionTreeStateRepositoryIfc atsr = 
				ObjectRetriever.getActionTreeStateRepository();
			if (atsr == null)
				return;
			ServiceManager.logMessage( "EscalationRooster", 
					"Removing #"+actionKey+" from wakeup list");
			// Only the entry matching both the key and this wakeup time is removed.
			atsr.removeFromWakeupTable(actionKey, wakeupTime);
		}

		public String getSubject() {
			return HIBERNATIONS_SUBJECT;
		}
	}

	public void startRunning() throws Exception {
		// The ORB client is initialized before the superclass starts the scheduled command, so
		// sendWakeupCall has it ready on the first pass.
		ORBClient.init();
		super.startRunning();
	}

	public boolean isMultipleService() {
		return false;
	}

	public boolean isEditableService() {
		return true;
	}

	public UIFactory getUIFactory() {
		return new UIFactory() {
			public Editor getEditor() throws Exception {
				return new EscalationRoosterEditor();
			}

			public Viewer getViewer() throws Exception {
				return new ServiceMementoViewer();
			}
		};
	}

	// makes this service's methods visible on the client side
	public RemoteServiceInterfaceIfc getRemoteServiceInterface() {
		return new RemoteEscalationRoosterInterface( this );
	}

	/**
	 * Removes all waiting escalations (action tree states).
	 */
	public void clearWaitingEscalations() throws Exception {
		// The removal goes through Facade.applyUpdate under the Hibernations subject, as the
		// per-key removals do, rather than calling the repository directly.
		Facade.applyUpdate(new DataUpdater() {
			public void applyUpdate( DataUpdateReceiver rec ) throws Exception {
				ActionTreeStateRepositoryIfc atsr = ObjectRetriever.getActionTreeStateRepository();
				if (atsr != null)
					atsr.removeAllActionTreeStates();
			}
			public String getText() {
				return "Remove all escalations";
			}
			public String getSubject() {
				return HIBERNATIONS_SUBJECT;
			}
		});
	}
	
	/**
	 * This is read on each pass, so a value set with setProcessWakeupsImmediately takes effect at
	 * the next pass without a restart.
	 */
	public boolean getProcessWakeupsImmediately() {
		return ConfigRepository.getBooleanProperty( "escalationrooster.props", 
				"escalationrooster.processwakeupsimmediately", true);
	}
	
	public void setProcessWakeupsImmediately(boolean processImmediately) {
		ConfigRepository.setProperty( "escalationrooster.props", 
				"escalationrooster.processwakeupsimmediately", processImmediately);
	}
	
}
