// Stand-in for the maker's hermes library (not served): a request of the request service (type only).
package com.nd.hy.android.hermes.frame.base;

public class Request {
}
