/*
 * Copies prompt text from the runtime onto the field object whose ID was last announced, joining
 * multi-part prompts with spaces.
 */
package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;

public class NCAPromptList extends NCAObject {

    private Integer fieldID = null;

    public NCAPromptList(Rack rack, int classID, int id) {
        super(rack, classID, id);
    }

    private static String flattenPrompt(String[] promptArr) {
        // Joins parts with single spaces, so {"Order", "Date"} gives "Order Date"; a one-part
        // prompt is returned as is and an empty array gives an empty string.
        if(promptArr.length == 1)//no need to build
            return promptArr[0];
         StringBuffer prompt = new StringBuffer();
         for(int i= 0; i < promptArr.length; i++){
             if(i > 0){
               prompt.append(" ");
             }
             prompt.append(promptArr[i]);
         }
         return prompt.toString();
    }

    protected void onUpdate(int property, Object value) {
        switch (property) {
        case 417:
        case 419:  // field ID
            fieldID = (Integer)value;
            break;
        case 131:  // prompt
            // A prompt applies only after a field ID arrived earlier in this or a previous
            // message; without one the method returns before the base handling runs.
            if (fieldID == null)
                return;
            String[] promptArr = (String[])value;
            NCAObject field = rack.getNCAObjects().get(fieldID);
            String prompt = flattenPrompt(promptArr);
            field.setPrompt(prompt);
            break;
        case 420:  // clear field ID
            fieldID = null;
            break;
        case 416:
			// get the parent ID
			Integer parentID = (Integer)value;
			setParent( rack.getNCAObjects().get(parentID) );
			break;
		}
		super.onUpdate(property, value);
    }
}
