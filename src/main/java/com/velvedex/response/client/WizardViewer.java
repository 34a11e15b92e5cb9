/*
 * Walks a user through a chain of WizardStep pages from a Wizardable, starting at its first step
 * as soon as the frame is built. showWizardStep swaps the shown step, moves the form subscription
 * to it and republishes the Next, Previous and Finish commands so their state follows the new
 * step. Next and Finish call the step's read before moving on or closing, while Previous moves
 * back without reading. When shown, the frame is fixed at 600 by 420 and centred on the parent
 * frame.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.util.Subscriber;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

public class WizardViewer extends NCFrame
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

	private ButtonPanel buttonPanel;
	private NCPanel panel;

	private Frame frame;

	private Subscriber formSubscriber;
	private boolean subscribedToForm = false;


	public WizardViewer(Frame frame, Wizardable wizObj)
	{
		this.frame = frame;
		this.wizObj = wizObj;

		panel = new NCPanel();
		panel.setLayout(new FlowLayout());
		getContentPane().setLayout(new BorderLayout());
		buttonPanel = new ButtonPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(panel, "Center");
		getContentPane().add(buttonPanel, "South");

		nextCmd =
			new ThreadedDialogedCommand()
			{
				@Override
				public Component getContextComponent()
				{
					return WizardViewer.this;
				}


				@Override
				public boolean doit(Object p) throws Exception
				{
					// The step's read runs before any switch; if it throws, the exception leaves
					// doit and the wizard stays on the current step.
					read();

					// invokeAndWait runs the step switch on the Swing event thread, and doit
					// returns only after that switch has run.
					SwingUtilities.invokeAndWait(new Runnable(){
						@Override
						public void run()
						{
							if (currentStep.isLastStep())
							{
								WizardViewer.this.dispose();
							}
							WizardStep s = currentStep.getNextStep();
							if (s != null)
								showWizardStep(s);
						}
					});
					return true;
				}


				@Override
				public boolean canDoCommand()
				{
					// Next is enabled only while the current step's form passes its check, which
					// is re-evaluated whenever the form notifies its subscriber.
					return checkForm();
				}


				@Override
				public String getText()
				{
					return "Next ->";
				}


				@Override
				public String getDescription()
				{
					if (currentStep == null)
						return "Next step";
					return currentStep.getReadActivity();
				}
			};

		previousCmd =
			new Command()
			{
				@Override
				public boolean doit(Object p) throws Exception
				{
					WizardStep s = currentStep.getPreviousStep();
					if (s != null)
						showWizardStep(s);
					return true;
				}


				@Override
				public boolean canDoCommand()
				{
					// Previous is enabled only when the step has a predecessor, so it is disabled
					// on the first step.
					return currentStep.getPreviousStep() != null;
				}


				@Override
				public String getText()
				{
					return "<- Previous";
				}
			};

		cancelCmd =
			new Command()
			{
				@Override
				public boolean doit(Object p)
				{
					WizardViewer.this.dispose();
					return true;
				}


				@Override
				public boolean canDoCommand()
				{
					return true;
				}


				@Override
				public String getText()
				{
					return "Cancel";
				}
			};

		finishCmd =
			new ThreadedDialogedCommand()
			{
				@Override
				public Component getContextComponent()
				{
					return WizardViewer.this;
				}


				@Override
				public boolean doit(Object p) throws Exception
				{
					read();
					WizardViewer.this.dispose();
					return true;
				}


				@Override
				public boolean canDoCommand()
				{
					// Finish needs both the last step and a valid form; on earlier steps only Next
					// can advance.
					return currentStep.isLastStep()
						&& checkForm();
				}


				@Override
				public String getText()
				{
					return "Finish";
				}


				@Override
				public String getDescription()
				{
					if (currentStep == null)
						return "Finish Wizard";
					return currentStep.getReadActivity();
				}
			};

		cancelB = new CmdButton(cancelCmd);
		previousB = new CmdButton(previousCmd);
		nextB = new CmdButton(nextCmd);
		finishB = new CmdButton(finishCmd);
		// Tab order cycles Cancel, Previous, Next, Finish and back to Cancel, matching the order
		// the buttons are added to the panel.
		cancelB.setNextFocusableComponent(previousB);
		previousB.setNextFocusableComponent(nextB);
		nextB.setNextFocusableComponent(finishB);
		finishB.setNextFocusableComponent(cancelB);

		buttonPanel.add(cancelB);
		buttonPanel.add(previousB);
		buttonPanel.add(nextB);
		buttonPanel.add(finishB);

		// begin reads wizObj, so that field must be set before this call at the end of the
		// constructor.
		begin();
	}


	public void begin()
	{
		WizardStep ws = wizObj.getFirstStep();
		showWizardStep(ws);
	}


	void read() throws Exception
	{
		currentStep.read();
	}


	public void showWizardStep(WizardStep w)
	{
		// Must run before currentStep changes, because the subscriber is removed from whichever
		// step currentStep refers to at that moment.
		unsubscribeFromForm();
		currentStep = w;
		setTitle(currentStep.getName());
		subscribeToForm();

		// Republished after currentStep is updated, since these commands' canDoCommand and
		// getDescription read currentStep.
		nextCmd.publish();
		previousCmd.publish();
		finishCmd.publish();

		panel.removeAll();
		panel.add(currentStep.getComponent());
		panel.invalidate();
		panel.validate();
		// paintImmediately repaints the whole panel area at once instead of queuing a repaint.
		panel.paintImmediately(new Rectangle(0, 0, panel.getSize().width,
			panel.getSize().height));
	}


	boolean checkForm()
	{
		// Before the first subscription there is no step form to ask, so the check passes.
		if (subscribedToForm)
			return currentStep.isFormOk();
		else
			return true;
	}


	private void subscribeToForm()
	{
		formSubscriber =
			new Subscriber()
			{
				public void update(Object source, Object arg)
				{
					// Previous is not republished here because its state depends only on the step
					// links, not on the form contents.
					nextCmd.publish();
					finishCmd.publish();
				}
			};
		currentStep.addFormSubscriber(formSubscriber);
		subscribedToForm = true;
	}


	private void unsubscribeFromForm()
	{
		if (subscribedToForm)
			currentStep.removeFormSubscriber(formSubscriber);
	}


	@Override
	public void setVisible(boolean b)
	{
		if (b)
		{
			// The size is set before the bounds are read, so centring uses 600x420; for example, a
			// parent at (0,0) sized 1000x800 places the wizard at (200,190).
			setSize(new Dimension(600, 420));
			setResizable(false);
			Rectangle pBound = frame.getBounds();
			Rectangle bound = getBounds();
			setLocation(
				pBound.x + (pBound.width - bound.width) / 2,
				pBound.y + (pBound.height - bound.height) / 2);
		}
		super.setVisible(b);
	}
}
