/*
 * Shows one action tree's name, description and user parameter form, and runs the tree on the
 * server. setCurrentObject loads a memento into the form and builds a fresh execute command bound
 * to the execute button; getComponent lays out the shared panel around those widgets. Executing
 * collects the form's variables plus client details and the current event into a VarList, sends it
 * under the tree's name, then shows the reply's result code and message and notifies the
 * registered listeners. Cancel also notifies the listeners, so they hear about the viewer
 * finishing either way.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.ActionPublisher;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Null;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Message;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.trigger.EventContainer;
import com.velvedex.response.trigger.ServerMessageSender;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 *  Viewer for an action tree
 */
public class ActionNodeMementoViewer implements Viewer, DebugIfc, ActionPublisher, ReadListenable {

  /**
   * Current action node memento
   */
  ActionNodeMemento current;

  /**
   * The actual execute button
   */
  CmdButton executeButton;

  /**
   * The panel holding all the ui components
   */
  NCPanel panel;

  /**
   * The name of the action tree
   */
  NCLabel name;

  /**
   * The description of the action tree
   */
  NCTextArea descTA;

  /**
   * Form type used to enter the user parameters
   */
  UserParametersForm userParametersForm = new UserParametersForm();

  /**
   * The actual execute command
   */
  Command executeCommand;

  /**
   * Group box holding the action tree parameters
   */

  NCGroupBox actionTreeParametersGB;

  /**
   * Listeners notified when the viewer has finished
   */
  ActionListener viewerListeners;

  //Variable names read from the result of an action tree.
  public final static String REDISPLAY_VARIABLE = "Redisplay";

  /**
   * Read from the reply as an Integer; when it is absent the code counts as 0, which means
   * success.
   */
  public final static String RESULT_CODE = "ResultCode";

  /**
   * When present and not the Null marker, its text is shown in the result or error dialog.
   */
  public final static String RESULT_MESSAGE = "ResultMessage";

  public ActionNodeMementoViewer() throws Exception {
    // executeCommand is read when the event fires, so the form triggers whichever command
    // setCurrentObject installed last, or the do-nothing placeholder before any tree is set.
    userParametersForm.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        executeCommand.doCommand( null );
      }
    } );

    panel = new NCPanel();
    panel.setLayout( new FlowLayout( FlowLayout.LEFT ) );
    name = new NCLabel( "No Action" );

    descTA = new NCTextArea( 2, 20 );
    descTA.setEditableWithColorChange( false );

    // Placeholder that does nothing and returns false until setCurrentObject replaces it with a
    // real execute command.
    executeCommand = new Command() {
      public boolean doit( Object ap ) {
        return false;
      }

      public String getText() {
        return "No Action";
      }
    };

    executeButton = new CmdButton( executeCommand );
  }

  /**
   * Listeners are chained with AWTEventMulticaster, so viewerListeners stays null until one is
   * added.
   */
  public void addActionListener( ActionListener listener ) {viewerListeners = AWTEventMulticaster.add( viewerListeners,
      listener );}

  public void removeActionListener( ActionListener listener ) {viewerListeners = AWTEventMulticaster.remove( viewerListeners,
      listener );}

  private void notifyActionListeners() {
    // Each notification carries the panel as its source, id 0 and an empty command string.
    if( viewerListeners != null )viewerListeners.actionPerformed( new ActionEvent( panel, 0, "" ) );
  }

  /**
   * This sends the current action tree to the server using the current
   * set parameters and returns the server's reply.
   */
  public Message executeActionTree() throws Exception {
    // Calling this requires a non-null current tree, because its name is used when the list is
    // sent.
    VarList vl = new VarList( "Prepared with user supplied Parameters by ActionNodeMementoViewer" );

    // The client details go into the form rather than straight into the VarList, so the loop below
    // sends them along with the user's own values.
    userParametersForm.setVar( "User", ORBClient.getCurrentUser().getName() );
    userParametersForm.setVar( "ClientID", ORBClient.getClientID() );
    // Either property falls back to the text NONE when it is not configured.
    String disp = ConfigRepository.getProperty( "client.props", "client.display", "NONE" );
    userParametersForm.setVar( "Display", disp );
    String host = ConfigRepository.getProperty( "client.props", "host.name", "NONE" );
    userParametersForm.setVar( "ClientHost", host );

    // A VarList always carries an EventContainer, and an empty one stands in when no event is
    // selected.
    EventContainer ec = ViewerSelectorPanel.getCurrentEvent();
    if( ec != null )vl.setVar( "EventContainer", ec );
    else vl.setVar( "EventContainer", new EventContainer() );

    Enumeration enum1 = userParametersForm.enumerateVarNames();
    while( enum1.hasMoreElements() ) {
      String typeName = (String)enum1.nextElement();
      Object value = userParametersForm.getVar( typeName );
      // Null values are skipped; for a variable Host with a value, the parsed text is Host, then "
      // = ", then the escaped value, then ";".
      if( value != null ) {

        //Each parameter is assigned through the parser and also set
        //directly on the varlist sent to the server.
        String voc = Util.getVMEEscapedObject( value );
        VMEParser.assignmentExpression( typeName + " = " + voc + ";", vl, vl );

        vl.setVar( typeName, value );
      }
    }

    // The true flag goes to ServerMessageSender along with the VarList and the tree's name, and
    // the reply message is returned as is.
    return ServerMessageSender.sendVarList( vl, current.getName(), true );
  }

  /**
   * Shows the results in the VarList returned by an action tree,
   * reloading the last event first if requested.
   */
  public static void displayResultsFromActionTree( Message msg, Frame parent ) {
    // A missing reply is ignored, so nothing is shown.
    if( msg == null )return;
    VarList reply = msg.getVarList();

    // The cast expects an Integer under ResultCode; a missing value leaves rcod at 0.
    Integer ires = (Integer)reply.getVar( RESULT_CODE );
    int rcod = 0;
    if( ires != null )
      rcod = ires.intValue();

    Object rmg = reply.getVar( RESULT_MESSAGE );

    /*
     * The redisplay value is compared as a string.
     */
    Object rdv = reply.getVar( REDISPLAY_VARIABLE );
    // Concatenation turns null into the text "null", so only a value whose text is true, in any
    // letter case, triggers a reload.
    String redisplay = rdv + "";

    if( redisplay.toUpperCase().equals( "TRUE" ) ) {
      try {
        ViewerSelectorPanel vsp = Response.getViewerSelectorPanel();
        // The reload runs before any result dialog, and a failure is reported through
        // catchException without stopping the dialogs below.
        vsp.reloadLastEvent();
      } catch( Exception e ) {
        Response.catchException( e, parent );
      }
    }

    // On success a dialog appears only when there is a real message; for example, ResultCode 0
    // with no ResultMessage shows nothing.
    if( rcod == 0 ) {
      //This indicates success.
      if( rmg != null && !rmg.equals( Null.theNull ) ) {
        String rms = rmg + "";
        MsgDialog md = new MsgDialog( parent, true, MsgDialog.BUTTONS_OK, MsgDialog.IMAGE_INFORMATION, "Results of Action", rms, MsgDialog.LEFT, AwtUtils.monospaceFont );
        md.setVisible( true );
      }
    } else {
      // A failure always shows a dialog; for example, ResultCode 3 with no ResultMessage shows
      // this default text.
      String ermg = "The action did not complete successfully but there was no error message supplied.  To supply an error message, please ensure the Action Tree returns a " + RESULT_MESSAGE + " variable which would be displayed here.";
      if( rmg != null && !rmg.equals( Null.theNull ) )ermg = rmg + "";

      MsgDialog md = new MsgDialog( parent, MsgDialog.BUTTONS_OK, MsgDialog.IMAGE_ERROR, "Action Tree Error", ermg );
      md.setVisible( true );
    }
  }

  public Command getExecuteActionTreeCommand( final Component parent ) {
    // A ThreadedDialogedCommand runs doit, which stores the server reply in result, and doAfter
    // then displays that reply and notifies listeners.
    class ExecuteTreeCmd extends ThreadedDialogedCommand {
      Message result;
      Component contextComponent;

      public ExecuteTreeCmd( Component cc ) {contextComponent = cc;}

      public Message getResult() {return result;}

      public Component getContextComponent() {
        return contextComponent;
      }

      public boolean doit( Object p ) throws Exception {
        result = executeActionTree();
        return true;
      }

      public String getText() {
        return "Execute";
      }

      public String getDescription() {
        return "Executing " + current.getName();
      }

      public void doAfter() {
        // The context component's frame becomes the parent of the result dialogs.
        displayResultsFromActionTree( getResult(), AwtUtils.getFrame( this.getContextComponent() ) );
        notifyActionListeners();
      }
    }

    return new ExecuteTreeCmd( parent );
  }

  /**
   * Shows the given action tree and its user parameters.
   */
  public boolean setCurrentObject( Object obj ) throws Exception {
    // The cast means anything other than an ActionNodeMemento or null throws here.
    current = (ActionNodeMemento)obj;

    // With no tree the form and name are cleared and the execute button is hidden; false reports
    // that nothing is shown.
    if( current == null ) {
      userParametersForm.setCurrentObject( null );
      name.setText( "" );
      executeButton.setVisible( false );
      return false;
    }

    // The form is rebuilt from this tree's user parameters before the execute command is chosen.
    userParametersForm.setCurrentObject( current.getUserParameters() );

    name.setText( current.getName() );
    descTA.setText( current.getDesc() );
    // The execute button is the context component, so result dialogs take their parent frame from
    // it even when it is hidden.
    executeCommand = getExecuteActionTreeCommand( executeButton );
    // When the form supplies its own buttons, they trigger execution through the form's listener,
    // so the separate execute button is hidden.
    if( userParametersForm.hasButtons() ) {
      executeButton.setVisible( false );
    } else {
      executeButton.setCommand( executeCommand );
      executeButton.setVisible( true );
    }

    // Invalidating and then validating re-lays out the panel after the texts and button visibility
    // change.
    panel.invalidate();
    panel.validate();

    return true;
  }

  public Component getComponent() throws Exception {
    // Each call adds a new LinePanel to the same shared panel and returns that panel.
    LinePanel mainP = new LinePanel();
    panel.add( mainP );

    mainP.add( new NCLabel( "Action: " ), false);
    mainP.add( name, true);
    mainP.add( new NCLabel( "Description: " ), false);
    mainP.add( descTA, true);

    actionTreeParametersGB = new NCGroupBox( "Action Tree Parameters" );

    actionTreeParametersGB.add( userParametersForm.getComponent() );
    // The parameters group box is added while fill is on; fill is switched off only while the
    // button panel is built, then back on before that panel is added.
    mainP.add( actionTreeParametersGB, 2, 1, true);

    mainP.setFill( false );

    Container bp = new ButtonPanel();
    bp.setLayout( new FlowLayout( FlowLayout.CENTER ) );

    bp.add( executeButton );

    // Cancel runs nothing; it only notifies the listeners that the viewer has finished.
    bp.add( new CmdButton( new Command() {
      public String getText() {return "Cancel";}

      public boolean doit( Object ap ) {
        notifyActionListeners();
        return true;
      }
    } ) );

    mainP.setFill( true );
    mainP.add( bp, 2, 1, true );

    return panel;
  }

  /**
   * Set a user parameter on the parameter form.  The available
   * names can be queried with enumerateVarNames().
   */
  public void setVar( String varName, Object value ) throws Exception {
    // With no form, the value is dropped silently.
    if( userParametersForm == null )return;
    userParametersForm.setVar( varName, value );
  }

  /**
   * Get the names of the variables held by the user parameter form.
   */
  public Enumeration enumerateVarNames() {
    if( userParametersForm == null )return Util.getEmptyEnumeration();
    return userParametersForm.enumerateVarNames();
  }

  /**
   * Not provided by this viewer; always null.
   */
  public Component getConcreteComponent() {
    return null;
  }

  public String getName() {return "ActionNodeMementoViewer";}

  public Object getCurrentObject() {return current;}
}
