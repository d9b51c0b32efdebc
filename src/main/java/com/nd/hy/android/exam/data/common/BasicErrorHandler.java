/*
 * Turns a failed Retrofit call into the throwable handed back to the caller: network and
 * conversion failures become a BizException with a fixed user message, and other failures try to
 * read the reply body as an ErrorEntry.
 */
package com.nd.hy.android.exam.data.common;

import android.util.Log;

import com.nd.hy.android.exam.data.exception.BizException;
import com.nd.hy.android.exam.data.protocol.entry.ErrorEntry;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        Throwable throwable = null;

        switch (retrofitError.getKind()) {
            case NETWORK: {
                throwable = new BizException("请检查您的网络设置！");
                break;
            }
            case CONVERSION: {
                throwable = new BizException("数据解析错误，请重试");
                break;
            }
            default:
                // A 408 reply is logged and carries the Retrofit message, without parsing its body.
                if (String.valueOf(retrofitError.getMessage()).startsWith("408")) {
                    Log.e("DDDD", retrofitError.getMessage());
                    throwable = new BizException(retrofitError.getMessage());
                } else {
                    try {
                        throwable = (ErrorEntry)retrofitError.getBodyAs(ErrorEntry.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached when the body could not be parsed or parsed to null; the Retrofit
                    // message then becomes the BizException text.
                    if (throwable == null) {
                        throwable = new BizException(retrofitError.getMessage());
                    }
                }
                break;
        }

        return throwable;
    }

}
