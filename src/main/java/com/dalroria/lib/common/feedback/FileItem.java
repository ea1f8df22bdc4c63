/*
 * Read-only row data: a file's name, its path and a speed text, each exposed through a getter.
 */
package com.dalroria.lib.common.feedback;

/**
 * A file row of FileListAdapter.
 */
public class FileItem {
    private String name;
    private String path;
    private String speed;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSpeed() {
        return speed;
    }
}
