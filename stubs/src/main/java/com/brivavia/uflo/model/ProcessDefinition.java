package com.brivavia.uflo.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stand-in for the workflow engine's process definition.
 */
@Entity
@Table(name = "uflo_process")
public class ProcessDefinition {
	@Id
	@Column(name = "id_")
	private Long id;
	@Column(name = "name_")
	private String name;

	public Long getId() {
		return id;
	}
}
