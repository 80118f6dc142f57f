package com.brivavia.dorado.data.provider;

import java.util.Collection;

/**
 * Stand-in for the web UI framework's page: page size and number in, entities and their count out.
 */
public class Page<T> {
	private int pageSize;
	private int pageNo;
	private Collection<T> entities;
	private int entityCount;

	public Page(int pageSize, int pageNo) {
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public Collection<T> getEntities() {
		return entities;
	}

	public void setEntities(Collection<T> entities) {
		this.entities = entities;
	}

	public int getEntityCount() {
		return entityCount;
	}

	public void setEntityCount(int entityCount) {
		this.entityCount = entityCount;
	}
}
