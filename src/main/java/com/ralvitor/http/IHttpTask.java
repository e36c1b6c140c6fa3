package com.ralvitor.http;

/**
 * A request to one of the server's numbered tasks.
 */
public interface IHttpTask {

	void setParams(String[] params);
}
