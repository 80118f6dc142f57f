/*
 * Ties a process, by processId, to a tag, and records who created the link and when; it is an
 * entity of table bdf2_uflo_process_mapping keyed by id. processName and tagId have explicit
 * column names, and the other fields use default naming.
 */
package com.brivavia.bdf2.uflo.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "bdf2_uflo_process_mapping")
public class UfloProcessMapping {
	@Id
	private String id;
	private Long processId;
	@Column(name = "process_name")
	private String processName;
	@Column(name = "tag_id")
	private String tagId;
	private Date createTime;
	private String createUser;

	public void setId(String id) {
		this.id = id;
	}

	public void setProcessId(Long processId) {
		this.processId = processId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
}
