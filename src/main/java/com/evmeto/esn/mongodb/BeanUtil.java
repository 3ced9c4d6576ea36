package com.evmeto.esn.mongodb;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.core.convert.support.DefaultConversionService;

/**
 * Moves bean properties to and from maps and MongoDB documents.
 */
public class BeanUtil {

	/**
	 * Shared by every dbObject2Bean call. storedDateIsReadIntoTimestamp relies on a stored Date
	 * reaching a Timestamp property.
	 */
	private static final DefaultConversionService conversionService = new DefaultConversionService();

	static {
		conversionService.addConverter(new UtilDataConvertSqlTimestamp());
	}

	/**
	 * Readable properties with a non-null value, keyed by property name.
	 */
	public static Map<String, Object> bean2Map(Object bean) {
		Map<String, Object> map = new HashMap<String, Object>();
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
		for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
			String name = pd.getName();
			// The "class" property comes from getClass() and is never a field.
			if ("class".equals(name) || !wrapper.isReadableProperty(name))
				continue;
			Object value = wrapper.getPropertyValue(name);
			// Null values get no key, so a stored bean has no field for an unset property, and a
			// replacement drops it.
			if (value != null)
				map.put(name, value);
		}
		return map;
	}

	public static DBObject bean2DBObject(Object bean) {
		return new BasicDBObject(bean2Map(bean));
	}

	/**
	 * A new bean filled from the document's fields; fields with no writable property are skipped,
	 * and a null document gives null.
	 */
	public static <T> T dbObject2Bean(DBObject doc, Class<T> beanClass) {
		if (doc == null)
			return null;
		T bean = BeanUtils.instantiateClass(beanClass);
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
		// Each value set below is converted to its property's type through this service.
		wrapper.setConversionService(conversionService);
		for (String key : doc.keySet()) {
			// Keys with no writable property, such as _id, are skipped rather than failing the
			// read.
			if (wrapper.isWritableProperty(key))
				wrapper.setPropertyValue(key, doc.get(key));
		}
		return bean;
	}
}
