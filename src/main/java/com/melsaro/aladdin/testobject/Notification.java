/*
 * Abstract base for notification dialog test objects; each subclass reports its available buttons
 * as a bit mask. Replay clicks a button found by its label, by its position chosen from that mask,
 * or by its default flag. A missing button raises an illegal-parameter exception, except for
 * cancel, which closes the window instead.
 */
package com.melsaro.aladdin.testobject;

import com.melsaro.aladdin.debug.Logging;
import com.melsaro.aladdin.nca.NCAObject;
import com.melsaro.aladdin.support.PushButtonSupport;
import com.melsaro.aladdin.utils.UtilsDepot;
import java.util.Iterator;
import java.util.List;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.lwWindow.LWWindow;

////////////////////////////////////////////////////////////////////////////////

public abstract class Notification extends Dialog
{
// BLOCK - AutoDoc - USAGE MODE: PUBLIC

	public static final String MIC_CLASS = "OracleNotification";

	public static final String APPROVE = "Approve";
	public static final String DECLINE = "Decline";
	public static final String CANCEL = "Cancel";
	public static final String OK = "OK";
	public static final String CHOOSE = "Choose";

// ENDBLOCK

// ------------------------------------------------------------------
//	Ctors
// ------------------------------------------------------------------
	protected Notification(NCAObject nca)
	{
		super(nca);
		classDescription = "notification window";
	}

	/**
	 * Bit mask read by internalReplayChoose(int): bit 1 marks a first button, bits 2 or 4 allow
	 * the decline choice, and bit 4 allows cancel.
	 */
	abstract protected int getDialogChoices();


	/**
	 * Looks the button up by its label in the dialog's accessible tree; false means no such
	 * button.
	 */
	private boolean internalReplayChoose(String buttonLabel) throws ReplayException.ObjectDisabledException
	{
		AccessibleContext	dialogContext = ((Accessible)getGuiComponent()).getAccessibleContext();
		PushButton	pushButton = UtilsDepot.getGUIUtils().getPushButtonByLabel(dialogContext, buttonLabel);
		
		if(pushButton == null)
			return(false);
			
		PushButtonSupport button = new PushButtonSupport(pushButton);
		button.click();	

		return true;
	}

	/**
	 * pressedButton is one of 1, 2 or 4, and it is accepted only when the matching bits are set in
	 * getDialogChoices.
	 */
	private boolean internalReplayChoose(int pressedButton) throws ReplayException.ObjectDisabledException
	{
		AccessibleContext	dialogContext = ((Accessible)getGuiComponent()).getAccessibleContext();
		
		Logging.debug("Button number = " + pressedButton);
		
		int buttons = this.getDialogChoices();
		Logging.debug("Buttons = " + buttons);

		List pushButtonList = (UtilsDepot.getGUIUtils().getDescendentByRole(dialogContext, AccessibleRole.PUSH_BUTTON));
		Logging.debug("ButtonList size = " + pushButtonList.size());
		
		// A dialog with no push buttons cannot satisfy any choice, and the check also keeps the
		// get calls below from failing.
		if( pushButtonList.size() == 0 )
			return(false);
		
		if (Logging.isDebug)
		{
			for (int i=0;i<pushButtonList.size();i++)
				Logging.debug("internalReplayChoose Button[" + i + "] = " + pushButtonList.get(i));
		}

		PushButton choiceBtn;

		// Approve always takes the first push button found.
		if ( pressedButton == 1 && (buttons & 1) > 0 )
		{
			if (Logging.isDebug) Logging.debug("internalReplayChoose ALERT_BUTTON_YES choice [0]");
			choiceBtn = (PushButton)pushButtonList.get(0);

		}
		else if ( pressedButton == 2 && (buttons & 6) > 0  )
		{
			// Decline takes index 1 when bit 1 is present (a first button precedes it), else index
			// 0; so the mask 7 gives 1 and the mask 6 gives 0.
			int choice = 1;
			if ( (buttons & 1) > 0 )
				choice = 1;
			else
				choice = 0;
				
			if (Logging.isDebug) Logging.debug("internalReplayChoose ALERT_BUTTON_NO choice [" + choice + "]");
			choiceBtn = (PushButton)pushButtonList.get(choice);

		}
		else if ( pressedButton == 4 && (buttons & 4) > 0  )
		{
			// Cancel takes the last push button, for example index 2 of three.
			int choice = pushButtonList.size() - 1;  
			
			if (Logging.isDebug) Logging.debug("internalReplayChoose ALERT_BUTTON_CANCEL choice [" + choice + "]");
			choiceBtn = (PushButton)pushButtonList.get(choice);

		}
		else
			return false;

		if (Logging.isDebug) Logging.debug("internalReplayChoose choiceBtn = " + choiceBtn);

		PushButtonSupport buttonSO = new PushButtonSupport(choiceBtn);
		buttonSO.click();

		return true;
	}
// ------------------------------------------------------------------
//	External Interface - public
// ------------------------------------------------------------------
// BLOCK - AutoDoc - USAGE MODE: REPLAY

	public void replayChoose(String choice) throws ReplayException
	{
		// The choice string is matched against button labels, so it must equal a label exactly as
		// getPushButtonByLabel compares it.
		if ( !internalReplayChoose(choice) )
		{
			ReplayException	ex = new ReplayException.IllegalParameterValueException("No choice " + choice + " in notification " + this);
			throw(ex);
		}
	}
	public void replayApprove() throws ReplayException
	{
		if ( !internalReplayChoose(1) )
		{
			ReplayException	ex = new ReplayException.IllegalParameterValueException("No \"OK\" or \"Yes\" button in notification " + this);
			throw(ex);
		}
	}

	public void replayDecline() throws ReplayException
	{
		if ( !internalReplayChoose(2) )
		{
			ReplayException	ex = new ReplayException.IllegalParameterValueException("No \"No\" button in notification " + this);
			throw(ex);
		}
	}

	public void replayCancel() throws ReplayException
	{
		if ( !internalReplayChoose(4) )
		{
			// With no cancel button, the dialog window is closed directly instead of raising an
			// exception.
			LWWindow lwDialog = (LWWindow)getGuiComponent();
			lwDialog.close();
		}
	}

	public void replayChooseDefault() throws ReplayException
	{
		AccessibleContext dialogContext = ((Accessible)getGuiComponent()).getAccessibleContext();

		Iterator buttons = UtilsDepot.getGUIUtils().getDescendentByRole(dialogContext, AccessibleRole.PUSH_BUTTON).iterator();
		while( buttons.hasNext() )
		{
			PushButton	pushButton = (PushButton)buttons.next();

			// Clicks the first button flagged as default; a dialog with none raises an
			// illegal-parameter exception.
			if ( pushButton.isDefault() )
			{
				PushButtonSupport	buttonSO = new PushButtonSupport(pushButton);
				buttonSO.click();

				return;
			}
		}

		ReplayException	ex = new ReplayException.IllegalParameterValueException("No default button in notification " + this);
		throw(ex);
	}
// ENDBLOCK

}
