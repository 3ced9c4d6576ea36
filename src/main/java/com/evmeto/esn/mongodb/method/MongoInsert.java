/*
 * execute turns the bean into a DBObject through BeanUtil; executeInsert then resolves the class's
 * collection and writes that one document.
 */
package com.evmeto.esn.mongodb.method;

import com.evmeto.esn.mongodb.BeanUtil;
import com.evmeto.esn.mongodb.cause.MongoResult;
import com.mongodb.WriteResult;

import org.springframework.data.mongodb.core.MongoTemplate;

public class MongoInsert extends MongoMethod {
	

	public MongoInsert(MongoTemplate mongoTemplate) {
		this.mongoTemplate = mongoTemplate;
	}
	
	@Override
	protected String getHanderType() {
		return "insert";
	}
	
	public MongoResult execute(Object bean, Class beanClass) {
		insertCause = BeanUtil.bean2DBObject(bean);
		return executeInsert(beanClass);
	}
	
	private MongoResult executeInsert(Class beanClass) {
		try {
			init(beanClass);
			begin();
			
			// insert
			WriteResult wr = dbCollection.insert(insertCause);
			
			end();
			return new MongoResult(wr);
		} catch (Exception e) {
			log.error(e);
			
		}
		return null;
	}
}
