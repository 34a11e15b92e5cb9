/*
 * Edits an email reader service held by a ServiceMemento: its POP host, username, password, poll
 * time in seconds, and the root action tree it runs. setCurrentObject copies the remote service's
 * values into the fields and refreshes the list of root action nodes. read writes the fields back
 * through the same remote interface, so it depends on setCurrentObject having run first.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.IntegerTextField;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPasswordField;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.NoBlankSpaceTextInput;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.email.RemoteEmailReaderInterfaceIfc;
import com.velvedex.response.memento.ServiceMemento;

public class EmailReaderEditor implements com.velvedex.common.editor.Editor


{

    ServiceMemento current;

    NCTextField POPHostTF = new NCTextField(new NoBlankSpaceTextInput(), "", 10),
            userNameTF = new NCTextField(new NoBlankSpaceTextInput(), "", 10);

    NCPasswordField passwordTF = new NCPasswordField(10);

    IntegerTextField pollTimeTF = new IntegerTextField(10);
    /**
     * Lists names of action nodes that carry the isRoot attribute; created in the constructor so
     * getComponent can add it before any object is loaded.
     */
    NCChoice actionTreeC;


    public EmailReaderEditor()
    {

        // On failure the choice is left empty so getComponent still has a component to add.
        try
        {
            String[] rootNodes = ORBClient.getActionNodeNamesWithAttributes(
                    new String[] {"isRoot"});

            actionTreeC = new NCChoice(rootNodes);

        }
        catch (Exception ex)
        {
            actionTreeC = new NCChoice(new String[0]);
            Response.catchException(ex);
        }

    }


    public java.awt.Component getComponent()
    {

        LinePanel lp = new LinePanel();
	lp.setFill(false);
        lp.add(new NCLabel("POP Host:"));
        lp.add(POPHostTF, true);

        lp.add(new NCLabel("Username:"));
        lp.add(userNameTF, true);

        lp.add(new NCLabel("Password:"));
        lp.add(passwordTF, true);

        lp.add(new NCLabel("Polltime (seconds):"));
        lp.add(pollTimeTF, true);

        lp.add(new NCLabel("ActionTree to run:"));
        lp.add(actionTreeC, true);

        return lp;
    }

    public boolean setCurrentObject(Object obj) throws Exception
    {

        current = (ServiceMemento) obj;

        RemoteEmailReaderInterfaceIfc emailReaderSI = (RemoteEmailReaderInterfaceIfc) current.getRemoteServiceInterface();

        POPHostTF.setText(emailReaderSI.getPOPHost());
        userNameTF.setText(emailReaderSI.getUsername());
        /*placeholder shown instead of the stored password*/
        passwordTF.setText("**********");

        pollTimeTF.setText("" + emailReaderSI.getPolltime());


        // The root list is fetched again so nodes added since construction appear; on failure the
        // previous entries stay and the error goes to Response.catchException.
        try
        {
            String[] rootNodes = ORBClient.getActionNodeNamesWithAttributes(
                    new String[] {"isRoot"});

            actionTreeC.setChoiceData(rootNodes);
        }
        catch (Exception ex)
        {
            Response.catchException(ex);
        }

        // Concatenating with an empty string turns a null tree name into the text null before it
        // is selected.
        actionTreeC.select("" + emailReaderSI.getActionTreeName());

        return true;
    }

    public Object getCurrentObject()
    {
        return current;
    }

    public String getHelpMap()
    {
        return "interface.system.window.emailreader";
    }

    /**
     * Setters run in order, so if the poll time text does not parse, Integer.valueOf throws after
     * host and username have already been sent to the service.
     */
    public void read() throws Exception
    {
        RemoteEmailReaderInterfaceIfc emailReaderSI = (RemoteEmailReaderInterfaceIfc) current.getRemoteServiceInterface();

        emailReaderSI.setPOPHost(POPHostTF.getText());
        emailReaderSI.setUsername(userNameTF.getText());

        /*set the password only if it has been changed*/
        if( ! passwordTF.getText().equals("**********") ){
        	emailReaderSI.setPassword(passwordTF.getText());
        }
        emailReaderSI.setPolltime(Integer.valueOf(pollTimeTF.getText()).intValue());

        String actionTreeName = actionTreeC.getSelectedString();

        // With nothing selected, the service keeps its stored tree name.
        if (actionTreeName != null)
            emailReaderSI.setActionTreeName(actionTreeName);
    }

    public String getName()
    {
        return "EmailReaderEditor";
    }
}
