package com.cmcc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Copies between a bean's String fields and a map keyed by field name. */
public class BeanMapper {
	public static void mapToBean(Object bean, Map<String, String> map) {
		// Only fields declared on the bean's own class are read or written; inherited ones are
		// not.
		for (Field f : bean.getClass().getDeclaredFields()) {
			// A key mapped to null sets the field to null. Fields with no key are left untouched.
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers()) && map.containsKey(f.getName())) {
				try {
					f.setAccessible(true);
					f.set(bean, map.get(f.getName()));
				} catch (IllegalAccessException ignored) {
				}
			}
		}
	}

	public static Map<String, String> toMap(Object bean) {
		Map<String, String> map = new HashMap<>();
		for (Field f : bean.getClass().getDeclaredFields()) {
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				try {
					f.setAccessible(true);
					// A null field is stored as a null value.
					map.put(f.getName(), (String) f.get(bean));
				} catch (IllegalAccessException ignored) {
				}
			}
		}
		return map;
	}
}
