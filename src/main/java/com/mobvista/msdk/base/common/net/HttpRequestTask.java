/*
 * Runs one HTTP request on the calling thread, retrying under a RetryPolicy and reporting each
 * stage through a RequestCallback. performRequest builds a fresh ProxyHttpClient per attempt, adds
 * gzip request and response interceptors, and hands 200/206 entities to the callback to turn into
 * a body. Callback messages go out only while the weakly held Context is still alive. Pause and
 * cancel are coordinated through pauseLock and the CommonTask state, which isRunning checks before
 * and after network work. Timing figures are collected into TimingStats in milliseconds.
 */
package com.mobvista.msdk.base.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.mobvista.msdk.base.common.task.CommonTask;
import com.mobvista.msdk.base.utils.CommonLogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class HttpRequestTask extends CommonTask {
	/**
	 * Held weakly so a pending request does not keep the Context alive; a cleared reference makes
	 * success and failure paths report code 5 instead.
	 */
	private WeakReference<Context> contextRef;
	private Context appContext;
	private CommonNetConnectManager connectManager;
	private HttpRequestBase request;
	private RequestCallback callback;
	private int timeout;
	private RetryPolicy retryPolicy;
	private boolean allowHttpsFallback;
	private Thread workerThread;

	/**
	 * Millisecond timings of one request, where firstDataCost runs from the start until the
	 * response arrives and readCost runs from there until the body is processed.
	 */
	public static class TimingStats {
		private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
		String url = "";

		long firstDataCost = 0;
		long totalData = 0;
		long readCost = 0;
		long totalCost = 0;

		@Override
		public String toString() {
			try {
				if (!TextUtils.isEmpty(url)) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("url", url);
					jsonObject.put("first_data_cost", firstDataCost);
					jsonObject.put("total_data", totalData);
					jsonObject.put("read_cost", readCost);
					jsonObject.put("total_cost", totalCost);
					jsonObject.put("record_time",
							dateFormat.format(Calendar.getInstance().getTime()));
					return jsonObject.toString();
				}
			} catch (Exception e) {
				// ignore
			}
			return super.toString();
		}
	}

	HttpRequestTask(Context context, HttpRequestBase request,
			RequestCallback callback, int timeout, int retryTime,
			int retryInterval, boolean allowHttpsFallback) {
		contextRef = new WeakReference<Context>(context);
		appContext = context.getApplicationContext();
		connectManager = CommonNetConnectManager.getInstance(context
				.getApplicationContext());
		// Refreshes the manager's network type before the proxy and connectivity are read in
		// performRequest.
		connectManager.checkNetworkType();
		this.request = request;
		this.callback = callback;
		this.timeout = timeout;
		retryPolicy = new RetryPolicy(retryTime, retryInterval);
		this.allowHttpsFallback = allowHttpsFallback;
	}

	/**
	 * Result of performRequest: statusCode is -2 when the task is no longer running, 1 on success,
	 * otherwise the last failure code.
	 */
	static class ResponseData {
		Header[] headers;
		Object body;
		int statusCode;
	}

	/**
	 * Records the current thread so cancelTask can interrupt it while it blocks on network I/O or
	 * in isRunning.
	 */
	ResponseData performRequest() {
		TimingStats timingStats = new TimingStats();
		long startTime = System.nanoTime();
		long readTime = startTime;
		this.workerThread = Thread.currentThread();
		ResponseData responseData = new ResponseData();
		if (!isRunning()) {
			responseData.statusCode = -2;
			return responseData;
		}
		if (contextRef.get() != null) {
			callback.sendStartMessage();
		}

		CommonLogUtil.d("CommonHttpRequest", "request is started");

		int statusCode = 0;
		ProxyHttpClient httpClient = null;
		Object responseBody = null; 
		retryPolicy.start();
		boolean retry = true;
		while (retry) {
			// Reset to 1 on each attempt so a code from an earlier failed attempt does not carry
			// over.
			statusCode = 1;
			httpClient = null;
			try {
				httpClient = new ProxyHttpClient(request.getURI().toString(),
						timeout, connectManager.getProxy());
				timingStats.url = request.getURI().toString();
				httpClient.addRequestInterceptor(new AcceptEncodingInterceptor());
				httpClient.addResponseInterceptor(new GzipResponseInterceptor());
				
				HttpResponse response = null;
				try{
					response = httpClient.execute(request);
				} catch(Throwable e) {
					// Exceptions are rethrown to the retry handling below; other throwables leave
					// response null, which ends the loop with code 7.
					if (e instanceof Exception) {
						throw (Exception) e;
					}
					
				}
				// A lost connection or missing response is not retried: code 7 goes straight to
				// the failure callback in finally.
				if (connectManager.isNetworkConnected() && response != null) {
					if (isRunning()) {
						int httpStatusCode = response.getStatusLine().getStatusCode();
						timingStats.firstDataCost = (System.nanoTime() - readTime) / 1000000L;

						readTime = System.nanoTime();
						CommonLogUtil.d("CommonHttpRequest", "request status code "
								+ httpStatusCode);
						if (httpStatusCode == HttpStatus.SC_OK
								|| httpStatusCode == HttpStatus.SC_PARTIAL_CONTENT) {
							Header[] headers = response.getAllHeaders();
							HttpEntity entity = response.getEntity();
							if (entity != null) {
								responseData.headers = headers;
								try {
									responseBody = callback.processResponse(headers,
											entity);
								} catch (Exception e) {
									throw e;
								}
								timingStats.totalData = entity.getContentLength();
								// A gzip-wrapped entity reports -1, so the length is read from the
								// Content-Length header when it holds only digits.
								if (timingStats.totalData < 0) {
									// fall back to the Content-Length header
									Header[] lengthHeaders = response.getHeaders("Content-Length");
									if (lengthHeaders != null && lengthHeaders.length > 0) {
										String value = lengthHeaders[0].getValue();
										if (!TextUtils.isEmpty(value) && value.matches("[0-9]+")) {
											try {
												timingStats.totalData = Integer.parseInt(lengthHeaders[0].getValue());
											} catch (Exception e) {
											}
										}
									}
								}
							}
							timingStats.readCost = (System.nanoTime() - readTime) / 1000000L;
							timingStats.totalCost = (System.nanoTime() - startTime) / 1000000L;
							if (responseBody != null) {
								statusCode = 1;

								if (contextRef.get() != null) {
									callback.sendSuccessMessage(headers, responseBody);
								} else {
									callback.sendFailedMessage(5);
								}
							} else {
								// A null body from processResponse is final: code 8 is reported
								// without retrying.
								retry = false;
								statusCode = 8;
							}
						} else {
							statusCode = 8;
							// Any status other than 200 or 206 is routed through the catch so
							// RetryPolicy decides whether to try again.
							throw new ConnectException();
						}
					} else {
						responseData.statusCode = -2;
						return responseData;
					}
				} else {
					statusCode = 7;
					retry = false;
				}
			}
			// retry for some exceptions
			catch (Exception ex) {
				RetryPolicy.RetryDecision decision = retryPolicy.decide(ex);
				statusCode = decision.code;
				retry = decision.retryable;
				if (!retry && allowHttpsFallback&& ProxyHttpClient.protocolFor(request.getURI().toString()) == ProxyHttpClient.Protocol.HTTPS && statusCode == 6) {
					// fall back to plain http
					String url= request.getURI().toString().substring("https".length());
					url = "http" + url;
					request.setURI(URI.create(url));
					retry = true;
				}
				if (retry && isRunning() && contextRef.get() != null) {
					callback.sendRetryMessage(decision.delay, ex);
				}
			} catch (OutOfMemoryError e) {
				statusCode = 5;
				retry = false;
			} 
			finally {
				if (httpClient != null) {
					httpClient.close();
				}
				// A non-null body with retry still true means success, so the loop breaks;
				// otherwise a final failure is reported, or code 5 if the Context is gone, and a
				// pending retry loops again.
				if (!retry || responseBody == null) {
					if (!retry && isRunning() && contextRef.get() != null) {
						callback.sendFailedMessage(statusCode);
					} else if (contextRef.get() == null) {
						callback.sendFailedMessage(5);
					}
				} else {
					// a response body is in hand, so the request is done
					break;
				}
			}
		}
		// Re-checked after the loop so a task paused or cancelled mid-request reports -2 and sends
		// no finish message.
		if (!isRunning()) {
			responseData.statusCode = -2;
			return responseData;
		}
		if (contextRef.get() != null) {
			callback.sendFinishMessage();
		}

		CommonLogUtil.d("CommonHttpRequest", "request is finished");
		responseData.statusCode = statusCode;
		responseData.body = responseBody;

		return responseData;
	}

	/**
	 * Blocks while the state is PAUSE until pauseTask(false) or cancelTask notifies, then reports
	 * whether the state is RUNNING.
	 */
	private boolean isRunning() {
		synchronized (this.pauseLock) {
			while (getState() == State.PAUSE)
				try {
					this.pauseLock.wait();
				} catch (InterruptedException e) {
				}
		}
		return getState() == State.RUNNING;
	}

	private Object pauseLock = new Object();

	@Override
	public void runTask() {
		// The returned ResponseData is dropped here; results reach callers only through the
		// callback messages.
		try {
			performRequest();
		} catch (Exception e) {
			CommonLogUtil.e("CommonHttpRequest", "unknow exception", e);
		}
	}

	@Override
	public void cancelTask() {
		CommonLogUtil.d("CommonHttpRequest", "request is canceled");
		if (contextRef.get() != null)
			callback.sendCancelMessage();
		if (workerThread != null)
			workerThread.interrupt();
		synchronized (pauseLock) {
			pauseLock.notifyAll();
		}
	}

	@Override
	public void pauseTask(boolean isPaused) {
		synchronized (pauseLock) {
			if (!isPaused)
				pauseLock.notifyAll();
		}
	}
	private class AcceptEncodingInterceptor implements HttpRequestInterceptor {
		
		@Override
		public void process(HttpRequest request, HttpContext context) {
			// A caller-supplied Accept-Encoding header is left untouched.
			if (!request.containsHeader("Accept-Encoding")) {
				request.addHeader("Accept-Encoding", "gzip");
			}
		}
	}
	
	private class GzipResponseInterceptor implements HttpResponseInterceptor {
		
		@Override
		public void process(HttpResponse response, HttpContext context) {
			final HttpEntity entity = response.getEntity();
			if (entity == null) {
			    return;
			}
			final Header encoding = entity.getContentEncoding();
			if (encoding != null) {
				for (HeaderElement element : encoding.getElements()) {
					// Swaps in a decompressing entity so processResponse reads plain bytes.
					if (element.getName().equalsIgnoreCase("gzip")) {
						response.setEntity(new GzipEntity(entity));
						return;
					}
				}
			}
		}
		
		private class GzipEntity extends HttpEntityWrapper {
			public GzipEntity(HttpEntity entity) {
				super(entity);
			}
			
			@Override
			public InputStream getContent() throws IOException {
				return new GZIPInputStream(wrappedEntity.getContent());
			}
			
			/**
			 * The wrapped entity reports the length of the compressed content,
			 * while the decompressed content has no known length, so -1 is returned.
			 */
			@Override
			public long getContentLength() {
				return -1;
			}
		}
	}

}
