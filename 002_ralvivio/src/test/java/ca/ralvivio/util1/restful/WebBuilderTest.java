/*
 * Checks that WebBuilder.queryParam adds the parameter to the URI of the request that get sends.
 * The Jersey client gets a filter that intercepts each request, so no server is needed.
 */
package ca.ralvivio.util1.restful;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;

import org.junit.jupiter.api.Test;

class WebBuilderTest {

	@Test
	void queryParamReachesTheRequest() {
		Client client = Client.create();
		// Stops each request before it leaves and reports the URI it was sent to.
		client.addFilter(new ClientFilter() {
			@Override
			public ClientResponse handle(ClientRequest request) {
				throw new ClientHandlerException(request.getURI().toString());
			}
		});
		// The host and port are never contacted, because the filter throws before any connection
		// is made.
		WebBuilder wb = new WebBuilder(client.resource("http://127.0.0.1:9/dsq"), "application/json", "application/json");
		wb.queryParam("niu", "7");
		// The exception message is the whole URI, so one equality checks the path and the appended
		// ?niu=7.
		assertEquals("http://127.0.0.1:9/dsq?niu=7", assertThrows(ClientHandlerException.class, () -> wb.get(String.class)).getMessage());
	}
}
