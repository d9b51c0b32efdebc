// Stand-in for the maker's hermes library (not served): error raised by a request (type only).
package com.nd.hy.android.hermes.frame.exception;

public class CustomRequestException extends Exception {
}
