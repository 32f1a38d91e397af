/*
 * Event that carries an alert dialog as its source and the choice that closed it.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAAlertDialog;

public class AlertDismissed extends NCAEvent
{
    /**
     * The choice codes are 0, 1 and 2; the constructor stores whatever int it is given without
     * checking it against them.
     */
    public final static int YES = 0;
    public final static int NO = 1;
    public final static int CANCEL = 2;
    
    private int choice;
    
    public AlertDismissed(NCAAlertDialog dialog, int choice)
    {
        super(dialog);
        this.choice = choice;
    }
    
    public int getChoice()
    {
        return choice;
    }
}
