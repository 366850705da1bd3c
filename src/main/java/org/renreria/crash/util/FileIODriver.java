/*
 * Holds the settings for one FileIOUtils operation: a file name, a parent directory, and either
 * text content or an object to serialize. Values are set through the nested Builder and copied
 * once by the constructor. The class has only getters, so later Builder changes don't reach an
 * instance that was already built.
 */
package org.renreria.crash.util;

import android.content.Context;
import android.os.Environment;

/**
 * 文件操作构建器类
 */
public class FileIODriver {

    /**
     * 文件名
     */
    private String fileName = "";
    /**
     * 文件内容
     */
    private String content = "";
    /**
     * 文件根目录
     */
    private String fileParentPath = "";

    /**
     * When non-null, FileIOUtils.write serializes this object instead of writing the text content.
     */
    private Object object;

    public FileIODriver(Builder builder) {
        this.fileName = builder.fileName;
        this.content = builder.content;
        this.fileParentPath = builder.fileParentPath;
        this.object = builder.object;
    }

    public String getContent() {
        return content;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileParentPath() {
        return fileParentPath;
    }

    public Object getObject() {
        return object;
    }

    public static class Builder {
        String fileName = "";
        String content = "";
        String fileParentPath = "";
        Object object;

        /**
         * Leaves the parent path empty, so FileIOUtils chooses the directory itself.
         */
        public Builder(){

        }

        public Builder(Context context) {
            // Presets the parent path to a package-named folder at the external storage root;
            // setFileParentPath can still replace it.
            this.fileParentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/";
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setFileParentPath(String fileParentPath) {
            this.fileParentPath = fileParentPath;
            return this;
        }

        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }

        public FileIODriver build() {
            return new FileIODriver(this);
        }

    }
}
