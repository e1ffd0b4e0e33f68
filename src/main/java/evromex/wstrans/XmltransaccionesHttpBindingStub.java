/*
 * Builds a SOAP 1.1 client for one wrapped, literal operation. A static block describes the
 * operation once in a shared array, and the constructor fixes the service and the endpoint.
 * transacciones copies the six request strings into an Axis call in declared parameter order,
 * invokes it, and wraps the returned string in a response bean. The operation description belongs
 * to the class, so every instance reuses it and the constructor has no setup of its own.
 */
package evromex.wstrans;

import javax.xml.namespace.QName;

/**
 * Axis client of the xmltransacciones port (document/literal wrapped).
 */
public class XmltransaccionesHttpBindingStub extends org.apache.axis.client.Stub implements XmltransaccionesPortType {
    public static final String NAMESPACE = "http://wstrans.evromex";

    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // One slot per operation; only index 0 is filled and read.
        _operations = new org.apache.axis.description.OperationDesc[1];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1(){
        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName("transacciones");
        QName string = new QName("http://www.w3.org/2001/XMLSchema", "string");
        // Declares parameters in0 to in5 in this order, which must match the order of the argument
        // array in transacciones. Each is marked nillable, allowing a null field in the request
        // bean.
        for (int i = 0; i < 6; i++) {
            org.apache.axis.description.ParameterDesc param = new org.apache.axis.description.ParameterDesc(new QName(NAMESPACE, "in" + i), org.apache.axis.description.ParameterDesc.IN, string, String.class, false, false);
            param.setNillable(true);
            oper.addParameter(param);
        }
        oper.setReturnType(string);
        oper.setReturnClass(String.class);
        oper.setReturnQName(new QName(NAMESPACE, "out"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[0] = oper;
    }

    public XmltransaccionesHttpBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A null service gets a fresh Axis Service, so callers may pass null and still get a
        // working call factory.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        super.cachedEndpoint = endpointURL;
    }

    public TransaccionesResponse transacciones(Transacciones xmltransacciones) throws java.rmi.RemoteException {
        // Without an endpoint no call is created; NoEndPointException is thrown before any network
        // work.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call;
        try {
            _call = super._createCall();
        } catch (javax.xml.rpc.ServiceException _t) {
            throw org.apache.axis.AxisFault.makeFault(_t);
        }
        _call.setTargetEndpointAddress(super.cachedEndpoint);
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        // With no encoding style, no xsi:type attributes and no multi-refs, the body stays
        // literal, as the operation description declares.
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName(NAMESPACE, "transacciones"));

        setRequestHeaders(_call);
        setAttachments(_call);
        // Arguments are positional and must follow the in0 to in5 order set in
        // _initOperationDesc1. A null request bean fails here with a NullPointerException.
        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {xmltransacciones.getIn0(), xmltransacciones.getIn1(), xmltransacciones.getIn2(), xmltransacciones.getIn3(), xmltransacciones.getIn4(), xmltransacciones.getIn5()});

        // A remote fault can come back as the result object instead of being thrown; rethrowing it
        // keeps a fault out of the response bean.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        extractAttachments(_call);
        TransaccionesResponse response = new TransaccionesResponse();
        // JavaUtils.convert coerces the returned object to String before it is stored as out.
        response.setOut((String) org.apache.axis.utils.JavaUtils.convert(_resp, String.class));
        return response;
    }
}
