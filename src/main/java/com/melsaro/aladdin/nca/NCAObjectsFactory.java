package com.melsaro.aladdin.nca;

import com.melsaro.aladdin.Rack;
import com.melsaro.aladdin.RackObject;
import com.melsaro.aladdin.UnexpectedException;

import java.lang.reflect.Constructor;

import oracle.forms.engine.Message;

/**
 * Instantiates NCA objects.
 * Each mapped class should have a constructor
 * of the form <b>(Rack, int classID, int id)</b>.
 *
 * This class uses mapping between the handler's class ID
 * and the specific class to instantiate.
 * @see NCAObjectsMapping
 *
 * If there is no class mapped for the class ID, a plain NCAObject is created.
 */
public class NCAObjectsFactory extends RackObject {

    public NCAObjectsFactory(Rack rack) {
        super(rack);
    }
    /**
     * Instantiates new object corresponding to a <b>m_formsMsg</b> message
     * @param m_formsMsg - Message
     * @return NCAObject
     */
    public NCAObject createObject(final Message m_formsMsg) {
       // Ids with no mapping get a plain NCAObject.
       NCAObject result = null;
       int handlerID = m_formsMsg.getHandlerId();
       int handlerClass = m_formsMsg.getHandlerClassId();
       String className = NCAObjectsMapping.instance.getClassName(handlerClass);
      // Flag to know if the class was found or not
       boolean classExists = (className != null);
      // First try to determine the corresponding specialization of this interaction
       if(classExists){
         try{
           // getConstructor matches exact parameter types and only public constructors. The first
           // parameter must be declared as the runtime class of rack.
           Constructor constr = Class.forName(className).getConstructor(
                                   new Class[] { rack.getClass(), int.class, int.class });
           // Arguments go in constructor order: class id first, then handler id.
           result = (NCAObject)constr.newInstance(
                                   new Object[] { rack, new Integer(handlerClass), new Integer(handlerID) });
          }
          catch(Exception e){
            // Any reflection failure for a mapped id is fatal. There is no fallback to a plain
            // NCAObject here.
            throw new UnexpectedException(e);
          }
       }       // } if(classExists)
      // Check if the creating was successful
       if(result == null)
         // Create the interaction base class otherwise
         result = new NCAObject(rack, handlerClass, handlerID);
       return result;
    }       // } createObject()
}
