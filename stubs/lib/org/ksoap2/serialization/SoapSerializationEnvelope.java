/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (a library no registry serves): writes a
 * SoapObject as a SOAP 1.1 request and reads the answer's Body back into SoapObjects, with the
 * XmlPullParser that Android has. An element holding only text becomes a String property.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request document; the properties are written in the namespace of bodyOut. */
    public String write() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"")
                .append(ENV).append("\"><s:Body>");
        write(b, (SoapObject) bodyOut);
        return b.append("</s:Body></s:Envelope>").toString();
    }

    private static void write(StringBuilder b, SoapObject o) {
        b.append('<').append(o.name).append(" xmlns=\"").append(escape(o.namespace)).append("\">");
        for (int i = 0; i < o.names.size(); i++) {
            Object value = o.values.get(i);
            if (value instanceof SoapObject) {
                write(b, (SoapObject) value);
            } else {
                String n = o.names.get(i);
                b.append('<').append(n).append('>').append(escape(String.valueOf(value))).append("</").append(n).append('>');
            }
        }
        b.append("</").append(o.name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads the answer: the first element inside Body becomes bodyIn. */
    public void parse(XmlPullParser p) throws XmlPullParserException, IOException {
        while (p.next() != XmlPullParser.START_TAG || !"Body".equals(p.getName())) {
            if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new IOException("no SOAP Body");
            }
        }
        p.nextTag();
        bodyIn = read(p, true);
    }

    private static Object read(XmlPullParser p, boolean object) throws XmlPullParserException, IOException {
        SoapObject o = new SoapObject(p.getNamespace(), p.getName());
        StringBuilder text = new StringBuilder();
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                object = true;
                o.addProperty(p.getName(), read(p, false));
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        return object ? o : text.toString();
    }
}
