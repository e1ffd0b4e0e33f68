package com.welveto.wt.genet;

/**
 * GenetException es Utilizado por todos los objetos para atrapar 
 * las excepciones del sistema.
 * 
 * Esta exception es ideal para manejar los mensajes de exceptions
 * del sistema, ya que esta clase asegura consistente consistencia en 
 * las excepciones desechadas entre diferentes clases y módulos, y por
 * lo tanto consistencia en userfriendly mensajes para el usuario. 
 */
public class GenetException extends Exception{

	/** nested */
	private Throwable nested = null;

	/**
	 * Constructor
	 */
	public GenetException(String msg){
		super(msg);
	}

	/**
	 * Constructor
	 */
	public GenetException(String msg, Throwable nested){
		super(msg + " - Nested exception is: " + nested);
		this.nested = nested;
	}

	/**
	 * Constructor
	 */
	public GenetException(Throwable nested){
		super(" - Nested exception is: " + nested);
		this.nested = nested;
	}

	public boolean hasNestedException(){
		return (nested != null);
	}

	public Throwable getNestedException(){
		return nested;
	}

	/**
	 * Return the final nested exception in the nesting chain
	 */
	public Throwable getLastNestedException(){
		if (hasNestedException()){
			if (getNestedException() instanceof GenetException){
				return ((GenetException) getNestedException()).getLastNestedException();
			}
			else{
				return getNestedException();
			}
		}
		return null;
	}

	/**
	 * Prints to System.err or System.out.
	 */
	public void printStackTrace(){
		if (null != System.err){
			super.printStackTrace();
		}
		else{
			printStackTrace(System.out);
		}
	}
}
