/*
 * Builds Reactor Netty backed WebClients whose base URL is host, an optional ":port" and an
 * optional "/app" segment. Connect, read, write and response limits all use the same 120 second
 * constant. Instance methods take the DAO host and port from properties, while the static
 * overloads accept explicit values and all lead into the three-argument builders.
 */
package com.qualafen.nb.nbcommons.webclientconfig;

import io.netty.channel.ChannelOption;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;

import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.ExchangeStrategies;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.netty.http.client.HttpClient;
import reactor.netty.resources.ConnectionProvider;
import reactor.netty.tcp.TcpClient;

@Service ("WebClientConfiguration")
	
public class WebClientConfiguration {

	private final static Logger LOGGER=LoggerFactory.getLogger(WebClientConfiguration.class);

	// The value is in milliseconds (120 s). It serves as the connect timeout, the per-connection
	// read and write idle timeouts and, in getCustomWebClient, the response timeout.
	private static final int CONNECTION_TIMEOUT = 120000;
	// 16777216 bytes is 16 MiB, the most a codec will buffer when decoding one response body.
	private static final int MAX_IN_MEMORY_SIZE = 16777216;
	// This is the cap for each per-client connection pool.
	private static final int MAX_CONNECTIONS = 10000;

	@Value("${webClientDAO.host}")
	private String daoHost;

	@Value("${webClientDAO.port}")
	private String daoPort;

	
	// Targets the DAO host and port with no path segment.
	public WebClient webClientMS() {
		return getCustomWebClient(daoHost, daoPort);
	}
	
	public WebClient webClientDAO() {
		String appUrl = "dao-service-nb";
		return getCustomWebClient(daoHost, daoPort, appUrl);
	}

	public static WebClient getMSWebClient() {
		String host = "http://localhost";
		String port = "8100";
		return getCustomWebClient(host, port);
	}

	// Lombok's @NonNull makes a null host throw NullPointerException. The null port drops the
	// colon part of the URL.
	public static WebClient getCustomWebClient(@NonNull String host) {
		return getCustomWebClient(host, null);
	}

	public static WebClient getCustomWebClient(@NonNull String host, String port) {
		return getCustomWebClient(host, port, null);
	}

	// Differs from getCustomWebClient in three ways: it uses TcpClient's default connection
	// provider, it passes the connector an HttpClient built without the response timeout, and it
	// adds no request-logging filter.
	public static WebClient getCustomWebClientnn(@NonNull String host, String port, String baseAppUrl) {
		LOGGER.info("Creating WebClient for host:{} and port:{}", host, port);

		// A blank port such as "" or "  " becomes null, so no trailing colon lands in the URL.
		port = StringUtils.isNotBlank(port) ? port : null;

		TcpClient tcpClient = TcpClient.create()
				.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECTION_TIMEOUT)

				// Configure handlers inside doOnConnected()
				.doOnConnected(connection -> {
					connection.addHandlerLast(new ReadTimeoutHandler(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS));
					connection.addHandlerLast(new WriteTimeoutHandler(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS));
				})
				.metrics(true);

		// HttpClient configuration with timeouts
		HttpClient.from(tcpClient).responseTimeout(Duration.ofMillis(CONNECTION_TIMEOUT));

		// Create WebClient
		WebClient client = WebClient.builder()
				.baseUrl(host + (port == null ? "" : ":" + port) + (baseAppUrl == null ? "" : "/" + baseAppUrl))
				.exchangeStrategies(ExchangeStrategies.builder()
						.codecs(configurer -> configurer.defaultCodecs().maxInMemorySize(MAX_IN_MEMORY_SIZE)).build())
				.clientConnector(new ReactorClientHttpConnector(HttpClient.from(tcpClient))).build();

		client.head().header("Content-Type", "application/json").accept(MediaType.APPLICATION_JSON);

		return client;
	}

	public static WebClient getCustomWebClient(String host, String port, String baseAppUrl) {
		LOGGER.info("Creating WebClient for host:{} and port:{}", host, port);

		// Handle empty or null port values
		port = StringUtils.isNotBlank(port) ? port : null;

		// Create a connection provider with a custom name and max connections
		ConnectionProvider connectionProvider = ConnectionProvider.create("custom", MAX_CONNECTIONS); // Max connections

		// Configure TCP client with connection timeout and read/write timeout
		TcpClient tcpClient = TcpClient.create(connectionProvider)
				.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECTION_TIMEOUT)

				// Configure handlers for read and write timeouts
				.doOnConnected(connection -> {
					// These handlers fail a connection that stays idle for 120 s on read or write.
					connection.addHandlerLast(new ReadTimeoutHandler(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS));
					connection.addHandlerLast(new WriteTimeoutHandler(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS));
				})
				.metrics(true);

		// Create an HttpClient with a custom response timeout
		HttpClient httpClient = HttpClient.from(tcpClient)
				.responseTimeout(Duration.ofMillis(CONNECTION_TIMEOUT)); // Timeout for getting the response

		// Executor service with custom thread factory
		Executors.newFixedThreadPool(MAX_CONNECTIONS, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r);
				thread.setDaemon(true); // Setting the thread as a daemon thread
				return thread;
			}
		});

		// Build and configure the WebClient
		WebClient client = WebClient.builder()
				.baseUrl(host + (port == null ? "" : ":" + port) + (baseAppUrl == null ? "" : "/" + baseAppUrl))
				.exchangeStrategies(
						ExchangeStrategies.builder()
								.codecs(configurer -> configurer.defaultCodecs().maxInMemorySize(MAX_IN_MEMORY_SIZE))
								.build())
				.clientConnector(new ReactorClientHttpConnector(httpClient))
				.filter((request, next) -> {
					// Logs the full URL of every request and then passes the request on unchanged.
					LOGGER.info("Request to URL: {}", request.url());
					return next.exchange(request);
				})
				.build();

		// Add headers and accept types
		client.head().header("Content-Type", "application/json").accept(MediaType.APPLICATION_JSON);

		return client;
	}

}
