package com.dorvetra.park.net;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX解析的基类：收集元素文本，结果写入ResponseMessage
 */
public class SaxHandler extends DefaultHandler {
	/**
	 * SAX may deliver one text node in several chunks, so text accumulates. Subclasses must clear
	 * it at each element start.
	 */
	protected final StringBuilder text = new StringBuilder();
	public final ResponseMessage responseMessage;

	public SaxHandler(ResponseMessage responseMessage) {
		this.responseMessage = responseMessage;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}
}
