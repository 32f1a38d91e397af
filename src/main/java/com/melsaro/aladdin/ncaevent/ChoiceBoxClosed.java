/*
 * Event fired when a choice box closes; it carries the integer choice exactly as the caller passed
 * it.
 */
package com.melsaro.aladdin.ncaevent;

import com.melsaro.aladdin.nca.NCAChoiceBox;

public class ChoiceBoxClosed extends NCAEvent
{
    private int choice;

    public ChoiceBoxClosed(NCAChoiceBox source, int choice)
    {
        super(source);
        this.choice = choice;
    }
    
    public int getChoice()
    {
        return choice;
    }
}
