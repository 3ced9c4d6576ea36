/*
 * Spring uses this as a converter that turns java.util.Date values into java.sql.Timestamp by
 * copying the epoch milliseconds.
 */
package com.evmeto.esn.mongodb;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.springframework.core.convert.TypeDescriptor;
import org.springframework.core.convert.converter.ConditionalGenericConverter;
import org.springframework.core.convert.converter.GenericConverter;

/**
 * Converts a java.util.Date, as MongoDB gives it back, to a java.sql.Timestamp of the same instant.
 */
public class UtilDataConvertSqlTimestamp implements ConditionalGenericConverter {

	@Override
	public Set<GenericConverter.ConvertiblePair> getConvertibleTypes() {
		return Collections.singleton(new GenericConverter.ConvertiblePair(Date.class, Timestamp.class));
	}

	@Override
	public Object convert(Object source, TypeDescriptor sourceType, TypeDescriptor targetType) {
		// Null passes through as null; a Date of 1500 ms since the epoch becomes a Timestamp of
		// 1500 ms.
		return source == null ? null : new Timestamp(((Date) source).getTime());
	}

	@Override
	public boolean matches(TypeDescriptor sourceType, TypeDescriptor targetType) {
		// Accepts every descriptor pair, so only the declared Date-to-Timestamp pair limits its
		// use.
		return true;
	}
	
}
