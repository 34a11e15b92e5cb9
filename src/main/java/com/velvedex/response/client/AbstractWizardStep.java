package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Subscriber;

import java.awt.Component;

/**
 * Simple implementation of WizardStep interface.
 *
 *  This only implements simple methods, and is used by client code as a quick means to produce new wizard steps.
 *
 * @see com.velvedex.response.client.WizardStep
 * @see com.velvedex.response.client.WizardManager
 */
public abstract class AbstractWizardStep implements WizardStep
{
  protected NCLabelArea               descLabel;

  protected BasicPublisher            formPublisher  = new BasicPublisher();

  public String getName()
  {
    return "Abstract Wizard Step";
  }

  public String getDescription()
  {
    return "Please fill in the data";
  }

  public void read() throws Exception
  {
  }

  public String getReadActivity()
  {
    return "Prepare next step";
  }

  public Object getFormValue()
  {
    return null;
  }

  public void setFormValue( Object value ) throws Exception
  {
  }

  
  /**
   * Builds a fresh description label and panel on every call, replacing descLabel each time.
   */
  public Component getComponent()
  {
    descLabel = new NCLabelArea( this.getDescription() );
    descLabel.setAlignment( NCLabelArea.LEFT );
    descLabel.setColumns( 70 );
    LinePanel lp = new LinePanel();
    lp.add( descLabel, true );

    // The concrete step's component sits below the description, on its own line because of the
    // earlier add.
    lp.add( getConcreteComponent() );

    return lp;
  }
  
  public abstract Component getConcreteComponent();

  /**
   * Defaults return no neighbouring steps and say the step is not last; concrete steps override
   * these to link the wizard.
   */
  public WizardStep getNextStep()
  {
    return null;
  }

  public WizardStep getPreviousStep()
  {
    return null;
  }

  public boolean isLastStep()
  {
    return false;
  }

  public void cleanup()
  {
  }

  // form publishing
  
  /**
   * notify subscribers of change
   */
  protected void formStateChanged()
  {
    // Subscribers receive this step as the source and null as the argument, so they must query the
    // step for its state.
    formPublisher.notifySubscribers( this, null );
  }
  
  /**
   * Form validation is a boolean process based on an exception from <code>checkForm()</code>
   */
  public boolean isFormOk()
  {
    // Any exception from checkForm, of any type, counts as an invalid form; a step that overrides
    // nothing is always valid.
    try
    {
      checkForm();
    }
    catch ( Exception e )
    {
      return false;
    }
    return true;
  }
  
  /**
   * Concrete implementations override this, as it is implementation specific.
   * A form might be valid if it is complete, or even if it is blank, it might be valid
   * if the data looks valid. It might even be valid if the text in a specific field has only 
   * digits in it.
   * @throws Exception if the form is not in a valid state to proceed.
   */
  public void checkForm() throws Exception
  {
  }

  /**
   * method to set up a subscriber, which will be notified of changes in the gui state
   * @see com.velvedex.response.client.WizardManager
   * @param s the subscriber to deal with
   */
  public void addFormSubscriber( Subscriber s )
  {
    formPublisher.addSubscriber( s );
  }
  
  public void removeFormSubscriber( Subscriber s )
  {
    formPublisher.removeSubscriber( s );
  }

  public void removeAllSubscribers()
  {
    formPublisher.removeAllSubscribers();
  }
}
