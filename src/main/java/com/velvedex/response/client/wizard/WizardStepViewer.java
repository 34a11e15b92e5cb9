/*
 * Frame that shows one WizardStep at a time above a row of Cancel, Back, Next and Finish buttons.
 * showWizardStep swaps the step's component into the panel and moves the form subscription to the
 * new step, so form changes republish Next and Finish and refresh their enablement. Next and
 * Finish are threaded commands that call the step's read first and move on or close only if read
 * does not throw. The fixed size and centring over the parent frame are applied whenever the frame
 * is made visible.
 */
package com.velvedex.response.client.wizard;

import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.client.WizardStep;
import com.velvedex.response.client.Wizardable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 *  Displays the wizard steps one at a time with navigation buttons
 */

public class WizardStepViewer extends NCFrame
{

  private Wizardable wizObj;
  private WizardStep currentStep;

  private Command nextCmd;
  private Command previousCmd;
  private Command cancelCmd;
  private Command finishCmd;

  private CmdButton nextB;
  private CmdButton previousB;
  private CmdButton cancelB;
  private CmdButton finishB;

  private NCPanel buttonPanel;

  private NCPanel panel;

  private Frame frame;

  private Subscriber formSubscriber;
  private boolean subscribedToForm = false;

  private NCPanel backNextLastButtonPanel;
  private NCPanel mainInnerPanel;

  public WizardStepViewer(Frame parentFrame, WizardStep step)
  {
    super();
    this.frame = parentFrame;
    panel = new NCPanel();
    getContentPane().setLayout(new BorderLayout());
    buttonPanel = new NCPanel();
    JSeparator sep = new JSeparator();
    buttonPanel.setLayout(new BorderLayout());
    buttonPanel.add(sep, BorderLayout.NORTH);

    backNextLastButtonPanel = new NCPanel();
    buttonPanel.add(backNextLastButtonPanel, BorderLayout.EAST);
    
    nextCmd = new ThreadedDialogedCommand()
    {
      public Component
        getContextComponent()
      {
        return WizardStepViewer.this;
      }

      public boolean
        doit(Object ctx) throws Exception
      {
        // read runs inside the command. The step change is then handed to the event thread through
        // invokeAndWait, so it happens only after a successful read.
        read();
        SwingUtilities.invokeAndWait( new Runnable(){  
          public void run(){          
            if( currentStep.isLastStep())
            {
              dispose();
            }
            final WizardStep step = currentStep.getNextStep();
            if( step != null)
            {
              showWizardStep(step);
            }          
          }
        });
        return true;
      }

      public boolean
        canDoCommand()
      {
        // Next is disabled on the last step, leaving Finish as the only way forward.
        if( currentStep.isLastStep())
        {
          return false;
        }
        return checkForm();
      }
      public String
        getText()
      {
        return "Next >";
      }
      public String
        getDescription()
      {
        if( currentStep == null)
          return "Next step";
        else
          return currentStep.getReadActivity();
      }
    };

    previousCmd = new Command()
    {
      public boolean
        doit(Object ctx) throws Exception
      {
        final WizardStep step = currentStep.getPreviousStep();
        if( step != null)
        {
          showWizardStep(step);
        }
        return true;
      }

      public boolean
        canDoCommand()
      {
        // Enablement is decided by actually calling getPreviousStep, so whatever that method does
        // also runs on each check. A step returns null to disable Back.
        return currentStep.getPreviousStep() != null;
      }
      public String
        getText()
      {
        return "< Back";
      }
      public String
        getDescription()
      {
        return "Previous Step";
      }
    };

    cancelCmd = new Command()
    {
      public boolean
        doit(Object ctx) throws Exception
      {

        MsgDialog confirmDialog = new MsgDialog(AwtUtils.getFrame(panel), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "Confirm",
            "Are you sure you want to end Wizard?");
        confirmDialog.setVisible(true);
        boolean shutdown = confirmDialog.getResult();
        if( shutdown)
        {
          // The cast requires the current step to be an AbstractEventHandleWizardStep. The step
          // cleans up first, and the shared wizard data is cleared afterwards.
          cleanup();
           ((AbstractEventHandleWizardStep)currentStep).getWizardData().clear();
          dispose();
        }
        return true;
      }

      public boolean
        canDoCommand()
      {
        return true;
      }
      public String
        getText()
      {
        return "Cancel";
      }
      public String
        getDescription()
      {
        return "Quit Wizard";
      }
    };

    finishCmd = new ThreadedDialogedCommand()
    {
      public Component
        getContextComponent()
      {
        return WizardStepViewer.this;
      }

      public boolean
        doit(Object obj) throws Exception
      {
        read();
        dispose();
        return true;
      }

      public boolean
        canDoCommand()
      {
        // Finish is enabled only on the last step and only while its form checks out.
        return currentStep.isLastStep() && checkForm();
      }
      public String
        getText()
      {
        return "Finish";
      }
      public String
        getDescription()
      {
        if( currentStep == null)
          return "Finish Wizard";
        else
          return currentStep.getReadActivity();
      }
    };


    cancelB = new CmdButton(cancelCmd);
    previousB = new CmdButton(previousCmd);
    nextB = new CmdButton(nextCmd);
    finishB = new CmdButton(finishCmd);
    
    // Tab focus cycles Cancel, Back, Next, Finish and back to Cancel.
    cancelB.setNextFocusableComponent(previousB);
    previousB.setNextFocusableComponent(nextB);
    nextB.setNextFocusableComponent(finishB);
    finishB.setNextFocusableComponent(cancelB);

    backNextLastButtonPanel.add(cancelB);
    backNextLastButtonPanel.add(previousB);
    backNextLastButtonPanel.add(nextB);
    backNextLastButtonPanel.add(finishB);


    mainInnerPanel = new NCPanel();
    mainInnerPanel.setLayout(new BoxLayout(mainInnerPanel, BoxLayout.X_AXIS));
    mainInnerPanel.add(panel);
    mainInnerPanel.add(Box.createHorizontalStrut(5));

    getContentPane().add(mainInnerPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // Showing the first step here also publishes the commands, so the buttons start with the right
    // enablement.
    showWizardStep(step);
  }


  void
    read() throws Exception
  {
    currentStep.read();
  }

  void
    cleanup()
  {
    currentStep.cleanup();
  }



  public void
    showWizardStep(WizardStep step)
  {
    // Unsubscribing must happen before currentStep is replaced, so that the subscriber is removed
    // from the old step.
    unsubscribeFromForm();
    currentStep = step;
    setTitle(currentStep.getName());
    subscribeToForm();
    nextCmd.publish();
    previousCmd.publish();
    finishCmd.publish();
    panel.removeAll();
    panel.add(currentStep.getComponent());
    panel.invalidate();
    panel.validate();
    // Repaints the whole panel at once so the new step appears without waiting for a queued
    // repaint.
    panel.paintImmediately(new Rectangle(0, 0, panel.getSize().width, panel.getSize().height));
  }

  boolean
    checkForm()
  {
    // Before any subscription exists, the form counts as acceptable.
    if( subscribedToForm)
      return currentStep.isFormOk();
    return true;
  }

  private void
    subscribeToForm()
  {
    formSubscriber = new Subscriber()
    {
      public void
        update(Object source, Object arg)
      {
        nextCmd.publish();
        finishCmd.publish();
      }
    };
    currentStep.addFormSubscriber(formSubscriber);
    subscribedToForm = true;
  }

  private void
    unsubscribeFromForm()
  {
    if( subscribedToForm)
      currentStep.removeFormSubscriber(formSubscriber);
  }

  public void setVisible(boolean visible)
  {
    
    if(visible)
    {
        // For example, a 1000x800 parent at (100,100) gives offsets (1000-585)/2=207 and
        // (800-420)/2=190, placing the wizard at (307,290). The parent frame must not be null.
        java.awt.Dimension size = new java.awt.Dimension(585,420);
        setSize(size);
        setResizable(false);
      // center the wizard over the parent frame
      Rectangle RObj = frame.getBounds();
      Rectangle RObj2 = getBounds();
      int w = (RObj.width - RObj2.width) / 2;
      int h = (RObj.height - RObj2.height) / 2;
      setLocation(RObj.x + w, RObj.y + h);
    }
    super.setVisible(visible);
  }

}
