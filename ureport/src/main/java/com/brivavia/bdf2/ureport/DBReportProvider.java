/*
 * Lets the report engine read report XML kept in the database: support() claims names starting
 * with "db:", and fetchReportStream loads the ReportDefinition whose id follows the prefix and
 * streams its stored bytes.
 */
package com.brivavia.bdf2.ureport;

import com.brivavia.bdf2.ureport.model.ReportDefinition;
import com.brivavia.ureport.servlet.provider.ReportProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.hibernate.Session;

public class DBReportProvider extends ReportHibernateDao implements
		ReportProvider {
	public static final String PREFIX_ = "db:";

	@Override
	public InputStream fetchReportStream(String reportFile) {
		if (reportFile.startsWith(PREFIX_)) {
			String rpId = reportFile
					.substring(reportFile.indexOf(PREFIX_) + PREFIX_.length());
			Session session = this.getSessionFactory().openSession();
			try {
				ReportDefinition rd = (ReportDefinition) session.get(
						ReportDefinition.class, rpId);
				if (rd != null) {
					return new ByteArrayInputStream(rd.getBlob());
				}
			} finally {
				session.flush();
				session.close();
			}
		}
		// Null means no match, either because the name lacks the prefix or because no row has that
		// id.
		return null;
	}

	@Override
	public boolean support(String reportFile) {
		return reportFile.startsWith(PREFIX_);
	}

}
