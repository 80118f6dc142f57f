package com.brivavia.bdf2.uploader.processor;

import com.brivavia.bdf2.uploader.model.UploadDefinition;

import java.io.InputStream;

/**
 * 处理器
 */
public interface IProcessor {

    /**
     * 保存文件
     * @param uploadDefinition Upload组件定义信息
     * @param inputStream 文件流
     */
    void saveFile(UploadDefinition uploadDefinition, InputStream inputStream);

    /**
     * 读取文件
     * @param uploadDefinition Upload组件定义信息
     * @return 文件流
     */
    InputStream loadFile(UploadDefinition uploadDefinition);

    /**
     * 删除文件
     * @param uploadDefinition Upload组件定义信息
     */
    void deleteFile(UploadDefinition uploadDefinition);

    /**
     * 文件处理器的key
     * @return 文件处理器的唯一标识
     */
    String key();

    /**
     * 是否被禁用
     */
    boolean isDisabled();

}
