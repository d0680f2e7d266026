/*
 * Implemented by screens that pass a callback into DataLoadThread.
 */
package app.tools;

import android.content.Context;

/** 请求结果的回调，在主线程上调用，result 为响应内容（失败时为 ""） */
public interface ResultCallback {
	void deliver(Context context, Object result);
}
