package com.dorvetra.park.activity;

import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.net.SaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 升级状态上报的应答：结果码与提示
 */
public class ResultCallback extends SaxHandler {

	public ResultCallback(ResponseMessage rm) {
		super(rm);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		text.delete(0, text.length());
		if (localName.equals("res")) {
			responseMessage.setResult(attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("message")) {
			responseMessage.setMessage(text.toString());
		}
	}
}
