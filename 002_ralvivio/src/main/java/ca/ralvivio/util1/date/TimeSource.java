package ca.ralvivio.util1.date;

/**
 * The clock LocalDate.today() reads; a test can put a fixed one in its place.
 */
public interface TimeSource {

	public long currentTimeInMillis();
}
