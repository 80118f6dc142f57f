/*
 * A process tag of table bdf2_uflo_process_tag keyed by tagId, with its name and who created it
 * and when; there is no @Column, so every field uses default column naming.
 */
package com.brivavia.bdf2.uflo.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "bdf2_uflo_process_tag")
public class UfloProcessTag {
	@Id
	private String tagId;
	private String tagName;
	private Date createTime;
	private String createUser;

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
}
