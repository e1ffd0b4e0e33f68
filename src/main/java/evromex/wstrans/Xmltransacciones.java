/*
 * JAX-RPC service interface that supplies transaction port stubs for an HTTP endpoint.
 */
package evromex.wstrans;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface Xmltransacciones extends Service {
    public String getxmltransaccionesHttpPortAddress();
    public XmltransaccionesPortType getxmltransaccionesHttpPort() throws ServiceException;
    /**
     * Overload taking an explicit endpoint URL for the port.
     */
    public XmltransaccionesPortType getxmltransaccionesHttpPort(URL portAddress) throws ServiceException;
}
