package com.brivavia.bdf2.uploader.model;

/**
 * Upload组件定义信息
 */
public class UploadDefinition {
}
