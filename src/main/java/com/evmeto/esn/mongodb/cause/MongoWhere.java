/*
 * A query document that copies chosen keys from a map or a bean; a key the map lacks is stored
 * with whatever the map's get returns.
 */
package com.evmeto.esn.mongodb.cause;

import com.evmeto.esn.mongodb.BeanUtil;
import com.mongodb.BasicDBObject;

import java.util.Map;

public class MongoWhere extends BasicDBObject{


    public BasicDBObject append(Map m, String... keys) {
    	for (String k : keys) {
			this.put(k, m.get(k));
		}
        return this;
    }
    
    public BasicDBObject append(Object o, String... keys) {
    	Map m = BeanUtil.bean2Map(o);
    	return append(m, keys);
    }

    
}
