/*
 * A checked exception, so callers must handle or declare configuration file failures.
 */
package com.zenvilix.common.exception.file;

/**
 * PBX 配置文件读写异常
 */
public class ConfFileException extends Exception {
    private static final long serialVersionUID = 1L;

    public ConfFileException(String message) {
        super(message);
    }
}
