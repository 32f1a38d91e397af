package com.melsaro.aladdin;

import com.melsaro.aladdin.communication.xml.MessageSerializable;
import com.melsaro.aladdin.communication.xml.ParameterList;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
This class represents all general exceptions thrown outside the run-time environment in the <CODE>Aladdin</CODE> system. 
It may collect a "cause" (as the <CODE>java.lang.Throwable</CODE> class) which can be used to obtain additional information
on the specific cause of the exception.<BR><BR>
For the exceptions that can be thrown inside the run-time environment, the <CODE>ProcessingException</CODE> class is used.
@see com.melsaro.aladdin.ProcessingException
*/
public class AladdinException extends Exception implements MessageSerializable {

   /**
    * The cause is kept in this field, not handed to Throwable, so every override below checks it
    * itself and delegates to it when it is set.
    */
   private Throwable cause;

   /**
   Constructs an <CODE>AladdinException</CODE> object with the specified cause
   @param _cause The cause of this exception
   */
   public AladdinException(Throwable _cause) {
   	   // A null cause throws NullPointerException here. The cause's message, possibly null,
   	   // becomes this exception's own message.
   	   this(_cause.getMessage(), _cause);
   }
   
   /**
   Constructs an <CODE>AladdinException</CODE> object with a message
   @param message The detailed message for this exception
   */
   public AladdinException(String message) {
   	   super(message);
   }

   /**
   Constructs an <CODE>AladdinException</CODE> object with a message and a cause
   @param message The detailed message for this exception
   @param _cause The cause of this exception
   */
   public AladdinException(String message, Throwable _cause) {
   	   super(message);
   	   this.cause = _cause;
   }

   /**
   Prints this exception and its cause(s) stack backtrace on the specified print stream
   @param s The print stream on which to print the exception and its cause stack backtrace
   */
   public void printStackTrace(PrintStream s){
   	   // When there is a cause, only the cause's trace is printed and this exception's own frames
   	   // are not.
   	   if (cause != null)
   	   	   cause.printStackTrace(s);
   	   else
   		  super.printStackTrace(s);
   }

   /**
   Prints this exception and its cause(s) stack backtrace on the specified print writer
   @param s The print writer on which to print the exception and its cause stack backtrace
   */
   public void printStackTrace(PrintWriter s) {
   	   if (cause != null)
   	   	   cause.printStackTrace(s);
   	   else
   		  super.printStackTrace(s);
   }


   /**
   Creates a localized description of this exception
   @return This exception's localized description
   */
   public String getLocalizedMessage(){
   	   if (cause != null)
   		  return cause.getLocalizedMessage();
   	   else 
   		 return super.getLocalizedMessage();
   }


   /**
   Returns the detail message string of this exception. If there is a cause and this exception is constructed without a message, the cause's
   <CODE>java.lang.Throwable.toString()</CODE> output is returned; otherwise the message is completed with ':' character and
   <CODE>java.lang.Throwable.toString()</CODE> output of "cause" exception.
   @return This exception's detail message string
   */
   public String getMessage(){
   	   // For example, message "Load failed" with cause IOException("x") gives "Load
   	   // failed:java.io.IOException: x". The one-argument constructor copies the cause's message,
   	   // giving "x:java.io.IOException: x".
   	   if (cause != null)
   		  if (super.getMessage() != null)
   		  	 return super.getMessage() + ":" + cause.toString();
   		  else
   		  	 return cause.toString(); 
   	   else 
   		 return super.getMessage();
   }


   /**
   Creates a short description of this exception
   @return This exception's short description
   */
   public String toString(){
   	   // Unlike getMessage, this drops this exception's own message when there is a cause.
   	   if (cause != null)
   	   	   return cause.toString();
   	   else 
   		  return super.toString();
   }
   


   /**
    * Reports the cause's class and message when there is one, otherwise this exception's. The
    * local variable hides the field.
    */
   public void serialize (ParameterList list) {
	   list.setName("exception");
	   Throwable cause = this;
	   
	   if (this.cause != null)
		   cause = this.cause;

	   list.addElement("class", cause.getClass().getName());
	   list.addElement("reason", cause.getMessage());
   }

   public void deserialize (ParameterList list) {
	   throw new SoftwareException("AlladinException's deserialization is not implemented");
   }
}
