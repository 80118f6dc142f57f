/*
 * Maps one row of bdf2_report_parameter; reportDefinitionId holds the id of the ReportDefinition
 * the parameter belongs to.
 */
package com.brivavia.bdf2.ureport.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "bdf2_report_parameter")
public class ReportParameter {
	@Id
	private String id;
	private String reportDefinitionId;

	public void setId(String id) {
		this.id = id;
	}

	public void setReportDefinitionId(String reportDefinitionId) {
		this.reportDefinitionId = reportDefinitionId;
	}
}
