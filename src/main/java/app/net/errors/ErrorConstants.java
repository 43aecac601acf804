package app.net.errors;

public final class ErrorConstants {

    /**
     * These are public and mutable, so one assignment changes the value for every reader.
     */
    public static int errorCode = 1002;
    public static String errorMessage = "请求失败，请稍后重试";

    /** Codes the presenters hand to showError with a failure message (the unknown-error code). */
    public static final int DEFAULT = 1002;
    public static final int ERROR_CODE = 1002;

}
