/*
 * Maps one row of bdf2_report_type with its parent id, category and creation date. children and
 * repDefs are transient, so persisting a type writes neither of them; they only carry subtypes and
 * report definitions alongside the type in memory.
 */
package com.brivavia.bdf2.ureport.model;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A type of reports of one company (category), in a tree by parentId.
 */
@Entity
@Table(name = "bdf2_report_type")
public class ReportType {
	@Id
	private String id;
	private String parentId;
	private String category;
	private Date createDate;
	@Transient
	private Collection<ReportType> children;
	@Transient
	private Collection<ReportDefinition> repDefs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Collection<ReportType> getChildren() {
		return children;
	}

	public void setChildren(Collection<ReportType> children) {
		this.children = children;
	}

	public Collection<ReportDefinition> getRepDefs() {
		return repDefs;
	}

	public void setRepDefs(Collection<ReportDefinition> repDefs) {
		this.repDefs = repDefs;
	}
}
