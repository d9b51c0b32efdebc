/*
 * Sends Retrofit requests through OkClient after looking up each URL in an HTTP DNS cache. When
 * the cached entry is valid, handleRequest rebuilds the request with the entry's merged URL and
 * adds a Host header holding the host of the entry's URI. The rebuilt request keeps the method,
 * the body and the earlier headers, and it is logged with Authorization values masked. Otherwise
 * the original request goes out unchanged.
 */
package com.nd.hy.android.exam.data.service;

import android.util.Log;

import com.nd.hy.android.hermes.dns.DnsHandler;
import com.nd.hy.android.hermes.dns.DnsValues;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * 使用HttpDns的OkClient
 */
public class DnsOptOkClient extends OkClient {

    @Override
    public Response execute(Request request) throws IOException {
        String url = request.getUrl();
        DnsValues dnsValues = DnsHandler.fetchDnsCache(url);
        // Only a valid cache entry rewrites the request. Otherwise the request is sent
        // unchanged.
        Request newRequest = dnsValues.isValid() ? handleRequest(request, dnsValues) : request;
        return super.execute(newRequest);
    }

    public static Request handleRequest(Request request, DnsValues dnsValues) {
        // Copying into a new list leaves the original request's headers untouched; Host is
        // appended, so any Host header already present stays ahead of it.
        List<Header> newHeaders = new ArrayList<>();
        newHeaders.addAll(request.getHeaders());
        newHeaders.add(new Header("Host", dnsValues.getUri().getHost()));
        Request newRequest = new Request(request.getMethod(), dnsValues.getMergeUrl(), newHeaders, request.getBody());
        Log.d("DnsOptOkClient", "new request: " + requestToString(newRequest));
        return newRequest;
    }

    private static String requestToString(Request request) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        {
            sb.append("url = ").append(request.getUrl()).append("\n");
            sb.append("body = ").append(String.valueOf(request.getBody())).append("\n");
            for (Header header : request.getHeaders()){
                // credentials are not written to the log
                String value = "Authorization".equalsIgnoreCase(header.getName()) ? "***" : header.getValue();
                sb.append("header = ").append(header.getName()).append(":").append(value).append("\n");
            }
        }
        return sb.toString();
    }
}
