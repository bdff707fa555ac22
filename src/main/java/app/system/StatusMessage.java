/*
 * Plain holder pairing an integer status code with its text message; both fields are mutable.
 */
package app.system;

/**
 * 状态码和状态信息
 */

public class StatusMessage {
    // 状态码
    public int code;
    // 状态信息
    public String message;

    public StatusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
