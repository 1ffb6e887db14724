package com.cmcc.util;

import java.util.Map;
import java.util.TreeMap;

/** A bean's String fields as one flat XML element. */
public class XmlUtil {
	public static String toXml(Object bean) {
		StringBuilder b = new StringBuilder("<request>");
		// TreeMap orders elements by field name, so equal beans give equal XML.
		Map<String, String> map = new TreeMap<>(BeanMapper.toMap(bean));
		for (Map.Entry<String, String> e : map.entrySet()) {
			// Null fields are left out rather than written as empty elements.
			if (e.getValue() == null) continue;
			b.append('<').append(e.getKey()).append('>')
					.append(e.getValue().replace("&", "&amp;").replace("<", "&lt;"))
					.append("</").append(e.getKey()).append('>');
		}
		return b.append("</request>").toString();
	}
}
