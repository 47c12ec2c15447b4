/*
 * Tests that timestamps are written in UTC ISO 8601 form with milliseconds and that their text is
 * what gets signed. The clock is replaced through DSQTimeSourceProvider and reset in finally, so
 * later tests see the system clock.
 */
package ca.ralvivio.dsq.signature;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ca.ralvivio.dsq.service.DSQTimeSourceProvider;

class TimestampSignatureIFactoryTest {

	@Test
	void timestampInUtcAndItsSignature() throws Exception {
		TestKeys.windowsMy();
		// 1234567890007 ms is 1234567890 s plus 7 ms after the epoch, which is written as
		// 2009-02-13T23:31:30.007Z.
		assertEquals("2009-02-13T23:31:30.007Z", TimestampSignatureIFactory.computeTimestamp(1234567890007L));
		DSQTimeSourceProvider.setSource(() -> 1234567890007L);
		try {
			assertEquals("2009-02-13T23:31:30.007Z", TimestampSignatureIFactory.computeNowTimestamp());
			String signature = new TimestampSignatureIFactory().sign(TestKeys.ALIAS, TestKeys.PASSWORD, true);
			assertEquals("2009-02-13T23:31:30.007Z", new String(TestKeys.verifiedContent(signature)));
		} finally {
			DSQTimeSourceProvider.setSource(null);
		}
		// With an explicit time of 1008 ms, the result is one second and 8 ms after the epoch.
		String signature = new TimestampSignatureIFactory().sign(TestKeys.ALIAS, null, 1008L, false);
		assertEquals("1970-01-01T00:00:01.008Z", new String(TestKeys.verifiedContent(signature)));
	}
}
