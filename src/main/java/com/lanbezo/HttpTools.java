package com.lanbezo;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP calls to the four services that UtilTool names. Each call sends the request JSON and its
 * MD5 key as the method's parameters "json" and "key"; the answer's first property is the JSON
 * reply. A failed call returns null.
 */
public class HttpTools {

    private static HttpTransportSE member, apply, receivable, saas;

    /** Creates the transports to the four services once. */
    public static synchronized void getService() {
        if (member == null) {
            member = new HttpTransportSE(UtilTool.YUMING);
            apply = new HttpTransportSE(UtilTool.APPLY);
            receivable = new HttpTransportSE(UtilTool.RECEIVABLE);
            saas = new HttpTransportSE(UtilTool.SAAS);
        }
    }

    public static SoapObject GetMember(String json, String key, String method) {
        return call(member, UtilTool.MEMBER_SOAP_ACTION, json, key, method);
    }

    public static SoapObject GetSaleCashCardApply(String json, String key, String method) {
        return call(apply, UtilTool.MEMBER_SOAP_APPLY, json, key, method);
    }

    public static SoapObject GetReceivable(String json, String key, String method) {
        return call(receivable, UtilTool.MEMBER_SOAP_RECEIVABLE, json, key, method);
    }

    public static SoapObject GetSaas(String json, String key, String method) {
        return call(saas, UtilTool.MEMBER_SOAP_SAAS, json, key, method);
    }

    private static SoapObject call(HttpTransportSE transport, String action, String json, String key, String method) {
        SoapObject request = new SoapObject(UtilTool.NAMESPACE, method);
        request.addProperty("json", json);
        request.addProperty("key", key);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        try {
            transport.call(action + method, envelope);
            return (SoapObject) envelope.bodyIn;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
