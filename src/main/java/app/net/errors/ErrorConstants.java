package app.net.errors;

public final class ErrorConstants {

    /**
     * These are public and mutable, so one assignment changes the value for every reader.
     */
    public static int errorCode = 1002;
    public static String errorMessage = "请求失败，请稍后重试";

}
