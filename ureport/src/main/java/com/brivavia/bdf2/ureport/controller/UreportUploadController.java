/*
 * Accepts an uploaded .ureport.xml file and stores its bytes and file name on an existing
 * ReportDefinition row chosen by the uploadFormRpId field. The request is read either by
 * commons-fileupload or through Spring's already-parsed multipart request, and both paths fill the
 * same stream, file name and id locals. A name check, then a presence check, decide whether the
 * database update runs. The outcome is written back as a JSON map rather than a view. The DAO used
 * for the session is fetched from the Spring context once properties are set.
 */
package com.brivavia.bdf2.ureport.controller;

import com.brivavia.bdf2.core.context.ContextHolder;
import com.brivavia.bdf2.ureport.ReportHibernateDao;
import com.brivavia.bdf2.ureport.model.ReportDefinition;
import com.brivavia.dorado.web.resolver.AbstractResolver;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartRequest;
import org.springframework.web.multipart.support.DefaultMultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

public class UreportUploadController extends AbstractResolver implements
		InitializingBean {
	private ReportHibernateDao dao;

	@Override
	@SuppressWarnings({ "unchecked" })
	protected ModelAndView doHandleRequest(HttpServletRequest req,
			HttpServletResponse response) throws Exception {
		InputStream inputStream = null;
		String uploadFormRpId = null;
		String fileName = null;
		boolean checkFlag = true;
		// A plain servlet request is parsed here, with large parts spooled to the container's temp
		// directory; an already-parsed Spring multipart request takes the else branch.
		if (!(req instanceof MultipartRequest)) {
			DiskFileItemFactory factory = new DiskFileItemFactory();
			ServletContext servletContext = req.getSession()
					.getServletContext();
			File repository = (File) servletContext
					.getAttribute("javax.servlet.context.tempdir");
			factory.setRepository(repository);

			ServletFileUpload upload = new ServletFileUpload(factory);
			upload.setHeaderEncoding("utf-8");
			List<FileItem> fileItems = upload.parseRequest(req);

			for (FileItem item : fileItems) {
				if (item.getFieldName().equals("ureportFile")) {
					inputStream = item.getInputStream();
					fileName = item.getName();
					// A wrongly named file stops the scan, so an id field that comes after it is
					// never read; the result is the format error either way.
					if (!fileName.endsWith(".ureport.xml")) {
						checkFlag = false;
						break;
					}
				} else if (item.getFieldName().equals("uploadFormRpId")) {
					uploadFormRpId = item.getString();
				}
			}

		} else {
			DefaultMultipartHttpServletRequest request = (DefaultMultipartHttpServletRequest) req;
			request.setCharacterEncoding("utf-8");
			MultipartFile file = request.getFile("ureportFile");
			inputStream = file.getInputStream();
			fileName = file.getOriginalFilename();
			if (fileName == null || !fileName.endsWith(".ureport.xml")) {
				checkFlag = false;
			}
			uploadFormRpId = request.getParameter("uploadFormRpId");
		}
		Map<String, Object> result = new HashMap<String, Object>();
		if (!checkFlag) {
			result.put("result", "fail");
			result.put("error", "文件格式不正确");
		} else if (inputStream != null && uploadFormRpId != null) {
			try {
				// Success is set first and is replaced by the catch block if the lookup, the read
				// or the commit throws.
				result.put("result", "success");
				result.put("fileName", fileName);
				Session ses = dao.getSessionFactory().openSession();
				Transaction tx = ses.beginTransaction();
				try {
					ReportDefinition rd = (ReportDefinition) ses.get(
							ReportDefinition.class, uploadFormRpId);
					rd.setBlob(IOUtils.toByteArray(inputStream));
					rd.setFileName(fileName);
					ses.update(rd);
					tx.commit();
				} finally {
					// Rolls back only when commit was not reached, so a failure leaves the stored
					// row unchanged.
					if (!tx.wasCommitted()) {
						tx.rollback();
					}
					ses.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result.put("result", "fail");
				result.put("error", ex.getMessage());
			}
		} else {
			result.put("result", "fail");
			result.put("error", "上传参数不正确");
		}
		// Closes the uploaded stream on every outcome, including rejected uploads.
		IOUtils.closeQuietly(inputStream);
		ObjectMapper mapper = new ObjectMapper();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		OutputStream out = response.getOutputStream();
		try {
			mapper.writeValue(out, result);
		} finally {
			out.flush();
			out.close();
		}
		// Null tells the framework that no view is rendered, because the JSON body is already
		// written.
		return null;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// The bean registered as bdf2.reportMaintain must be a ReportHibernateDao, or this cast
		// fails during initialisation.
		dao = (ReportHibernateDao) ContextHolder.getBean("bdf2.reportMaintain");
	}
}
