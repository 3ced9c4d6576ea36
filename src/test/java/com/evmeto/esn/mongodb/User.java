/*
 * Plain bean with four nullable properties, read and written through getters and setters that
 * BeanUtil finds by name. Null properties are left out of stored documents, tags holds values
 * added by $push, and created receives stored dates as Timestamp.
 */
package com.evmeto.esn.mongodb;

import java.sql.Timestamp;
import java.util.List;

/**
 * The bean the tests and the example store and read back.
 */
public class User {
	private String name;
	private Integer age;
	private List<String> tags;
	private Timestamp created;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public Timestamp getCreated() {
		return created;
	}

	public void setCreated(Timestamp created) {
		this.created = created;
	}

	@Override
	public String toString() {
		return "User{name=" + name + ", age=" + age + ", tags=" + tags + ", created=" + created + "}";
	}
}
