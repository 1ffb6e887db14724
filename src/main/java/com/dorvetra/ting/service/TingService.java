/*
 * Sends collect and cancel-collect requests for an audio item and turns each XML reply into a
 * ResponseMessage. Both public methods follow the same steps: POST the id as "contentId" to an
 * endpoint from Constant, check the returned code with HttpClient.checkCanSax, then parse the body
 * with an anonymous SaxHandler. That handler copies the attributes of the "res" element and the
 * text of the "message" element into the message. A single instance is shared through getInstance.
 */
package com.dorvetra.ting.service;

import com.dorvetra.common.Manager;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.SaxHandler;
import com.dorvetra.ting.common.Constant;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TingService {

    /**
     * Created lazily on the first getInstance call and then returned to every caller.
     */
    private static TingService instance;

    public static TingService getInstance() {
        if (instance == null) {
            instance = new TingService();
        }
        return instance;
    }

    /**
     * 收藏音频
     */
    public ResponseMessage collectAudio(String audioId) {
        HttpClient client = Manager.getClientNew();
        // The integer result is a status code that decides whether the body is parsed at all.
        int result = client.methodPost(Constant.CD_COLLECT_AUDIO,
                new NameValuePair("contentId", audioId));
        ResponseMessage rm = null;
        // When checkCanSax rejects the code, no message is built and null is returned.
        if (HttpClient.checkCanSax(result)) {
            rm = new ResponseMessage(result);
            // The anonymous handler needs an effectively final reference to the same message it
            // was constructed with.
            final ResponseMessage parsedMessage = rm;
            if (client.toSAXHandler(new SaxHandler(rm) {
                @Override
                public void startElement(String uri, String localName,
                        String qName, Attributes attributes)
                        throws SAXException {
                    // Clearing the shared buffer at each element start means that at endElement it
                    // holds only the text read since the last opening tag.
                    text.delete(0, text.length());
                    // The attributes of "res" carry the result fields, which setResult reads.
                    if (localName.equals("res")) {
                        responseMessage.setResult(attributes);
                    }
                    super.startElement(uri, localName, qName, attributes);
                }

                @Override
                public void characters(char[] ch, int start, int length)
                        throws SAXException {
                    super.characters(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName,
                        String qName) throws SAXException {
                    // Only the "message" element's text is kept; the text of every other element
                    // is dropped.
                    if (localName.equals("message")) {
                        parsedMessage.setMessage(text.toString());
                    }
                }
            }) != 100) {
                rm = null;
            }
        }
        // Null means either the request code could not be parsed or the parse failed, so callers
        // must check for it.
        return rm;
    }

    /**
     * 取消收藏音频
     */
    public ResponseMessage cancelCollectAudio(String audioId) {
        // Same flow as collectAudio, posted to the cancel-collect endpoint instead.
        HttpClient client = Manager.getClientNew();
        int result = client.methodPost(Constant.CD_CANCELCOLLECT_AUDIO,
                new NameValuePair("contentId", audioId));
        ResponseMessage rm = null;
        if (HttpClient.checkCanSax(result)) {
            rm = new ResponseMessage(result);
            final ResponseMessage parsedMessage = rm;
            if (client.toSAXHandler(new SaxHandler(rm) {
                @Override
                public void startElement(String uri, String localName,
                        String qName, Attributes attributes)
                        throws SAXException {
                    text.delete(0, text.length());
                    if (localName.equals("res")) {
                        responseMessage.setResult(attributes);
                    }
                    super.startElement(uri, localName, qName, attributes);
                }

                @Override
                public void characters(char[] ch, int start, int length)
                        throws SAXException {
                    super.characters(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName,
                        String qName) throws SAXException {
                    if (localName.equals("message")) {
                        parsedMessage.setMessage(text.toString());
                    }
                }
            }) != 100) {
                // As in collectAudio, any parse code other than 100 leads to a null return.
                rm = null;
            }
        }
        return rm;
    }

}
