/*
 * Remote port whose single call exchanges a Transacciones request for a TransaccionesResponse.
 */
package evromex.wstrans;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface XmltransaccionesPortType extends Remote {
    public TransaccionesResponse transacciones(Transacciones xmltransacciones) throws RemoteException;
}
