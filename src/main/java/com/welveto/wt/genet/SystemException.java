package com.welveto.wt.genet;

import java.io.PrintStream;
import java.sql.SQLException;

/**
 * SystemException es Utilizado por todos los objetos para atrapar 
 * las excepciones SQL.
 * 
 * Esta exception es ideal para manejar los mensajes de exceptions
 * del sistema, ya que esta clase asegura consistente consistencia en 
 * las excepciones desechadas entre diferentes clases y módulos, y por
 * lo tanto consistencia en userfriendly mensajes para el usuario. 
 */
public class SystemException extends GenetException{

	/**
	 * Código de error de la aplicación. 
	 */
	private int errorCode;

	public SystemException(String msg){
		super(msg);
	}

	public SystemException(String msg, Throwable nested){
		super(msg, nested);
	}

	public SystemException(String msg, Throwable nested, int errorCode){
		super(msg, nested);
		this.errorCode = errorCode;
	}

	public SystemException(String msg, int errorCode){
		super(msg);
		this.errorCode = errorCode;
	}

	public SystemException(Throwable nested){
		super(nested);
	}

	public void setErrorCode(int errorCode){
		this.errorCode = errorCode; 
	}

	public int getErrorCode(){
		return errorCode; 
	}

	public void printStackTrace(){
		super.printStackTrace();
		PrintStream ps = (null != System.err) ? System.err : System.out;
		ps.println("SystemException - Nested Exception:");
		if (hasNestedException()){
			getNestedException().printStackTrace();
		}
	}

	public String getMessage(){
		Throwable nestedException = getLastNestedException();

		if (nestedException != null){
			return getErrorMessage(nestedException);
		}
		else{
			return super.getMessage();
		}
	}

	public String getErrorMessage(Throwable exception){
		if (!(exception instanceof SQLException)){
			return super.getMessage();
		}
		return super.getMessage();
	}

}
