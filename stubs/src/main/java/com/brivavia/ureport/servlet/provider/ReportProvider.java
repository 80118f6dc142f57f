package com.brivavia.ureport.servlet.provider;

import java.io.InputStream;

/**
 * Stand-in for the report engine's source of report files.
 */
public interface ReportProvider {
	InputStream fetchReportStream(String reportFile);

	boolean support(String reportFile);
}
