/*
 * Maps one row of bdf2_report_definition, holding the report's type id, name, description,
 * creation date, uploaded file name and the file bytes as a large object. repParams is transient,
 * so JPA stores none of it; parameter rows live in their own table and point back through
 * reportDefinitionId.
 */
package com.brivavia.bdf2.ureport.model;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A report of a type, with its uploaded report file.
 */
@Entity
@Table(name = "bdf2_report_definition")
public class ReportDefinition {
	@Id
	private String id;
	private String typeId;
	private String name;
	/**
	 * DESC is an SQL keyword, so the column is named desc_.
	 */
	@Column(name = "desc_")
	private String desc;
	private Date createDate;
	private String fileName;
	@Lob
	private byte[] blob;
	@Transient
	private Collection<ReportParameter> repParams;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getBlob() {
		return blob;
	}

	public void setBlob(byte[] blob) {
		this.blob = blob;
	}

	public Collection<ReportParameter> getRepParams() {
		return repParams;
	}

	public void setRepParams(Collection<ReportParameter> repParams) {
		this.repParams = repParams;
	}
}
