package com.melsaro.aladdin;

import com.melsaro.aladdin.communication.xml.MessageSerializable;
import com.melsaro.aladdin.communication.xml.ParameterList;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
This class represents all general exceptions thrown inside the run-time environment in the <CODE>Aladdin</CODE> system. 
It may collect a "cause" (as the <CODE>java.lang.Throwable</CODE> class) which can be used to obtain additional information
on the specific cause of the exception.<BR><BR>
For the exceptions that are thrown outside the run-time environment, the <CODE>AladdinException</CODE> class is used.
@see com.melsaro.aladdin.AladdinException
*/
public class AladdinRuntimeException extends RuntimeException implements MessageSerializable {
   /**
    * The cause is kept in this field, not handed to Throwable, so the overrides below delegate to
    * it themselves.
    */
   private Throwable cause;

   /**
   Constructs an <CODE>AladdinRuntimeException</CODE> object with the specified cause
   @param _cause The cause of this exception
   */
   public AladdinRuntimeException(Throwable _cause) {
	   // A null cause throws NullPointerException here. The cause's message becomes this
	   // exception's own message.
	   this(_cause.getMessage(), _cause);
   }

   
   /**
   Constructs an <CODE>AladdinRuntimeException</CODE> object with a message
   @param message The detailed message for this exception
   */
   public AladdinRuntimeException(String message) {
   	   super(message);
   }

   /**
   Constructs an <CODE>AladdinRuntimeException</CODE> object with a message and a cause
   @param message The detailed message for this exception
   @param _cause The cause of this exception
   */
   public AladdinRuntimeException(String message, Throwable _cause) {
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
   public void printStackTrace(PrintWriter s){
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
   Returns the detail message string of the cause, if there is one, otherwise the detail message string of this exception.
   @return This exception's detail message string
   */
   public String getMessage(){
   	   // This differs from AladdinException, which combines both messages here. In this class the
   	   // combined form is produced by toString.
   	   if (cause != null)
   		  return cause.getMessage();
   	   else 
   		 return super.getMessage();
   }


   /**
   Creates a short description of this exception. If there is a cause, its <CODE>java.lang.Throwable.toString()</CODE> output is used,
   preceded by this exception's message and ':' character when a message is present.
   @return This exception's short description
   */
   public String toString(){
   	   // For example, message "Bad state" with cause IllegalStateException("y") gives "Bad
   	   // state:java.lang.IllegalStateException: y".
   	   if (cause != null)
   	   	   if (super.getMessage() != null)
   	   		   return super.getMessage() + ":" + cause.toString();
  	   	   else
   	   		   return cause.toString();
   	   else 
   		  return super.toString();
   }
   

   /**
    * With a cause, "reason" is the cause's own getMessage. Without one, it is this exception's
    * plain message.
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
	   throw new SoftwareException("AlladinRuntimeException's deserialization is not implemented");
   }
}
