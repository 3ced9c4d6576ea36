/*
 * Updates documents of the class bound at construction. query sets the filter from one key-value
 * pair. Then $push, $set or update builds updateCause and runs it at once, so query must be called
 * first in the chain.
 */
package com.evmeto.esn.mongodb.method;

import com.evmeto.esn.mongodb.BeanUtil;
import com.evmeto.esn.mongodb.cause.MongoResult;
import com.mongodb.BasicDBObject;
import com.mongodb.WriteResult;

import org.springframework.data.mongodb.core.MongoTemplate;

public class MongoUpdate extends MongoMethod {

	public MongoUpdate(MongoTemplate mongoTemplate, Class clazz) {
		this.mongoTemplate = mongoTemplate;
		beanClass = clazz;
	}
	
	public MongoUpdate query(String k, String v) {
		whereCause = new BasicDBObject(k, v);
		return this;
	}
	
	public MongoResult $push(String key, Object value){
		BasicDBObject push = new BasicDBObject().append(key, value);
		// With key "tags" and value "a", the update is {"$push": {"tags": "a"}}; $set builds
		// {"$set": {...}} the same way.
		updateCause = new BasicDBObject().append("$push", push);
		return executeUpdate(beanClass);
	}
	
	public MongoResult $set(String key, Object value){
		BasicDBObject set = new BasicDBObject().append(key, value);
		updateCause = new BasicDBObject().append("$set", set);
		return executeUpdate(beanClass);
	}
	
	public MongoResult update(Object object){
		updateCause = BeanUtil.bean2DBObject(object);
		return executeUpdate(beanClass);
	}
	
	
	private MongoResult executeUpdate(Class beanClass) {
		try {
			init(beanClass);
			begin();
			
			// The two-argument driver update does neither upsert nor multi, so only the first
			// match changes; update(Object) replaces it with the bean's fields.
			WriteResult wr = dbCollection.update(whereCause, updateCause);
			
			end();
			return new MongoResult(wr);
		} catch (Exception e) {
			log.error(e);
		}
		return null;
	}

	@Override
	protected String getHanderType() {
		return "update";
	}

}
