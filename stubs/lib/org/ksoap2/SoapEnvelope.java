/*
 * Stand-in for the part of ksoap2-android's SoapEnvelope (a library no registry serves) that
 * HttpTools uses: the SOAP version constant and the outgoing and incoming bodies. Only SOAP 1.1
 * is written.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The answer's first Body element, set by the transport. */
    public Object bodyIn;
    /** The request's Body element. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }
}
