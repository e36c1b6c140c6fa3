package com.ralvitor.logic;

/**
 * Receives a request's answer on the main thread.
 */
public interface IDataCallback<T> {

	void onGetData(T data);

	void onError(String msg);
}
