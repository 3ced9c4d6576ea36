/*
 * Reads one document into a bean of the given class. Each execute overload builds whereCause from
 * a key-value pair, a bean, a map or a ready BasicDBObject. executeQuery then runs findOne on the
 * class's collection.
 */
package com.evmeto.esn.mongodb.method;

import com.evmeto.esn.mongodb.BeanUtil;
import com.evmeto.esn.mongodb.cause.MongoWhere;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.Map;

import org.springframework.data.mongodb.core.MongoTemplate;

public class MongoSelect extends MongoMethod {
	

	public MongoSelect(MongoTemplate mongoTemplate) {
		this.mongoTemplate = mongoTemplate;
	}
	
	public <T> T execute(String key, String value, Class<T> beanClass) {
		whereCause = new BasicDBObject(key, value);
		return executeQuery(beanClass);
	}
	
	public <T> T execute(T bean, Class<T> beanClass) {
		whereCause = BeanUtil.bean2DBObject(bean);
		return executeQuery(beanClass);
	}
	
	public <T> T execute(Map wherecause, Class<T> beanClass) {
		whereCause = new MongoWhere();
		// Copies the map's entries into a fresh MongoWhere, so later changes to the caller's map
		// do not reach the query.
		whereCause.putAll(wherecause);
		return executeQuery(beanClass);
	}
	
	public <T> T execute(BasicDBObject wherecause, Class<T> beanClass) {
		whereCause = wherecause;
		return executeQuery(beanClass);
	}
	
	
	private <T> T executeQuery(Class<T> beanClass) {
		// Creates the class's collection when it is missing. This runs outside the try, so a
		// failure here is thrown to the caller instead of being logged.
		if(!mongoTemplate.collectionExists(beanClass))
			mongoTemplate.createCollection(beanClass);
		try {
			init(beanClass);
			begin();
			DBObject obj = dbCollection.findOne(whereCause);
			T doc = BeanUtil.dbObject2Bean(obj, beanClass);
			
			end();
			
			return doc;
		} catch (Exception e) {
			log.error(e);
		}
		// Reached only after a logged exception; a query that matches nothing instead returns
		// whatever BeanUtil gives for null.
		return null;
		
	}

	@Override
	protected String getHanderType() {
		return "select";
	}

}
