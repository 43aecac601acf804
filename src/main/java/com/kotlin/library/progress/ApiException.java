/*
 * Exception that wraps a cause and carries an integer code, which callers can read and change
 * after construction.
 */
package com.kotlin.library.progress;

/** 异常处理类 */
public final class ApiException extends Exception {

    private String message;

    //异常code
    private int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    /**
     * Returns only the value stored by setMessage, not the cause's message, so it is null until
     * set.
     */
    @Override
    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取异常code
     */
    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

}
