/*
 * Holds an error body that Jackson reads from a server response: code, message, detail and tracing
 * fields, a nested list of sub-errors of the same type, and an attachment. Because it extends
 * Throwable and overrides getMessage to return the parsed message, an instance can be thrown or
 * passed wherever a Throwable is expected. Callers check isError, which needs both code and
 * message to be non-empty, and throwExceptionWhenError turns such an entry into a BizException
 * carrying the message. The string constants list error code strings.
 */
package com.nd.hy.android.exam.data.protocol.entry;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.exam.data.exception.BizException;

import java.io.Serializable;
import java.util.List;

/**
 * 错误类
 */
public class ErrorEntry extends Throwable {

    /** 不符合接口请求规范	**/
    public static final String BAD_REQUEST = "GAEA/BAD_REQUEST";
    /** 函数参数为空或格式不正确， 如长度不够等参数检验错误	**/
    public static final String INVALID_ARGUMENT = "GAEA/INVALID_ARGUMENT";
    public static final String UNSUPPORTED_MEDIA_TYPE = "GAEA/UNSUPPORTED_MEDIA_TYPE";
    /** 缺失参数	**/
    public static final String REQUIRE_ARGUMENT = "GAEA/REQUIRE_ARGUMENT";
    /** 资源未找到	**/
    public static final String NOT_FOUNT = "GAEA/NOT_FOUND";
    /** 服务器内部错误	**/
    public static final String INTERNAL_SERVER_ERROR = "GAEA/INTERNAL_SERVER_ERROR";
    public static final String URI_NOT_FOUND = "GAEA/URI_NOT_FOUND";
    public static final String INVALID_ACCESS_TOKEN = "GAEA/INVALID_ACCESS_TOKEN";
    /** 无操作权限	**/
    public static final String FORBIDDEN = "GAEA/FORBIDDEN";
    /** 方法不被允许	**/
    public static final String METHOD_NOT_ALLOWED = "GAEA/METHOD_NOT_ALLOWED";
    public static final String NOT_ACCEPTABLE = "GAEA/NOT_ACCEPTABLE";
    /** 会话登出	**/
    public static final String SESSION_LOGOUT = "GAEA/SESSION_LOGOUT";
    /** 认证错误	**/
    public static final String AUC_ERROR = "GAEA/AUC_ERROR";

    /**
     * 判断是否为一个合法的错误实体。
     *
     * @return 合法返回true，否则false。
     */
    public boolean isError() {
        // TextUtils.isEmpty treats null and "" alike, so an entry with neither field, or with only
        // one, is not an error: code "GAEA/FORBIDDEN" with a null message returns false.
        boolean isCode = !TextUtils.isEmpty(mCode);
        boolean isMsg = !TextUtils.isEmpty(mMessage);
        return isCode && isMsg;
    }

    /**
     * 当前实体为错误实体时，抛出一个{@link BizException}，否则不做任何操作
     */
    public void throwExceptionWhenError() throws BizException {
        // The BizException gets only the message; code, detail and nested errors are not carried
        // over, and a non-error entry returns without throwing.
        if (isError()) {
            throw new BizException(mMessage);
        }
    }

    @JsonProperty("code")
    private String mCode;

    @JsonProperty("message")
    private String mMessage;

    @JsonProperty("detail")
    private String mDetail;

    @JsonProperty("realm")
    private String mRealm;

    @JsonProperty("host_id")
    private String mHostId;

    @JsonProperty("request_id")
    private String mRequestId;

    @JsonProperty("server_time")
    private String mServerTime;

    /**
     * Each sub-error may carry its own code, message and further errors; the list stays null when
     * the JSON has no "errors" key.
     */
    @JsonProperty("errors")
    private List<ErrorEntry> mErrorEntries;

    @JsonProperty("attach")
    private ErrorAttach attach;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    /**
     * Overrides Throwable.getMessage so that a catch block or logger sees the parsed message
     * rather than any message given to a Throwable constructor; it is null until set or parsed.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        this.mDetail = detail;
    }

    public String getRealm() {
        return mRealm;
    }

    public void setRealm(String realm) {
        this.mRealm = realm;
    }


    public String getHostId() {
        return mHostId;
    }

    public void setHostId(String hostId) {
        this.mHostId = hostId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public String getServerTime() {
        return mServerTime;
    }

    public void setServerTime(String serverTime) {
        this.mServerTime = serverTime;
    }

    public List<ErrorEntry> getErrorEntries() {
        return mErrorEntries;
    }

    public void setErrorEntries(List<ErrorEntry> errorEntries) {
        this.mErrorEntries = errorEntries;
    }


    public ErrorAttach getAttach() {
        return attach;
    }

    public void setAttach(ErrorAttach attach) {
        this.attach = attach;
    }

    /**
     * Extra payload of an error; data is typed Object, so Jackson fills it with whatever JSON
     * shape arrives, such as a map, a list or a scalar.
     */
    public static class ErrorAttach implements Serializable{

        @JsonProperty("code")
        private String mCode;

        @JsonProperty("message")
        private String mMessage;

        @JsonProperty("data")
        private Object mData;

        public Object getData() {
            return mData;
        }

        public void setData(Object data) {
            this.mData = data;
        }

    }


}
